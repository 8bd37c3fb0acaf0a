/*
 * Constants shared by message senders and handlers. The int codes tell kinds of message apart, and
 * the KEY_ strings name values carried with a message.
 */
package com.cyvotia.app102695.message;

public final class Messages {

    /**
     * Codes count up by one from 10001, and STATUS_MSG stands apart at 10099.
     */
    public static final int FEED_LOADED = 10001;

    public static final int IMAGE_LOADED = 10002;

    public static final int ALBUM_LOADED = 10003;

    public static final int LIST_ADAPTER_RELOAD = 10004;

    public static final int ALBUM_ADAPTER_RELOAD = 10005;

    public static final int FEED_ERROR = 10006;


    // Status message used to update status text in a UI component
    public static final int STATUS_MSG = 10099;

    /**
     * Sender and handler must use the same key string for a value to be found.
     */
    public static final String KEY_RESULT = "result";

    public static final String KEY_TEXT = "text";

    public static final String KEY_INDEX = "index";

    public static final String KEY_SECTION = "section";

    public static final String KEY_CAPTION = "caption";

    public static final String KEY_URL = "url";

    public static final String KEY_VIEW = "view";

    public static final String KEY_LAT = "lat";

    public static final String KEY_LONG = "long";

}
