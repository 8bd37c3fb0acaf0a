/*
 * Turns the outcome of a feed load into Android Messages posted to the source activity's handler.
 * onComplete sends a result message carrying the url, section, list view id and raw code. On
 * success that message uses the configured loaded id and is followed by a STATUS_MSG with title
 * text; on failure it uses FEED_ERROR. onMessage relays progress text as STATUS_MSG. After cancel,
 * both methods send nothing.
 */
package com.cyvotia.app102695.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app102695.activity.BaseActivity;
import com.cyvotia.app102695.cache.Result;
import com.cyvotia.app102695.event.ICallback;
import com.cyvotia.app102695.feed.cache.FeedCacheRef;
import com.cyvotia.app102695.message.Messages;
import com.cyvotia.app102695.systems.LogSystem;
import com.cyvotia.app102695.util.StringUtils;

public class FeedLoadCallBack implements ICallback<FeedCacheRef> {

    private int listViewId;
    private int loadedMessage;
    private String section;
    private String url;
    private BaseActivity source;
    /**
     * This is a plain field read on every call, so cancel only suppresses messages from calls that
     * check it afterwards.
     */
    private boolean cancelled = false;

    public FeedLoadCallBack(BaseActivity baseActivity, String url, String sectionId, int listViewId, int msgId) {
        this.source = baseActivity;
        this.section = sectionId;
        this.url = url;
        this.listViewId = listViewId;
        this.loadedMessage = msgId;
    }

    public final void cancel(){
        cancelled = true;
    }

    public void onComplete(FeedCacheRef result, Integer code) {
        if(!cancelled) {
            int messageId = Messages.FEED_ERROR;

            // success bit set and error bit clear
            if((code & Result.MASK) == Result.SUCCESS) {
                messageId = this.loadedMessage;

                if(result != null){
                    // The section becomes the entry's title only on success and only when the
                    // result is present.
                    result.setTitle(section);
                }

            } else {
                LogSystem.getLogger().warn("Feed load failed with error ["+Result.decode(code)+"]");
            }

            Bundle resultData = new Bundle();
            resultData.putString("url", url);
            resultData.putString("section", section);
            resultData.putInt("view", listViewId);
            // The full code is sent, including any bits outside MASK, so the receiver can decode
            // the exact outcome.
            resultData.putInt("result", code);
            Message resultMessage = new Message();
            resultMessage.setData(resultData);
            resultMessage.what = messageId;
            source.getMessageHandler().sendMessage(resultMessage);

            // The status message is sent after the result message on the same handler, so the
            // handler receives the result first.
            if((code & Result.MASK) == Result.SUCCESS){
                Bundle data = new Bundle();
                String updateText = getFeedTitleText(result);
                data.putString("text", updateText);
                Message msg = new Message();
                msg.setData(data);
                msg.what = Messages.STATUS_MSG;

                source.getMessageHandler().sendMessage(msg);
            }
        }
    }

    public void onMessage(String message) {
        if(!cancelled) {
            Bundle data = new Bundle();
            data.putString("text", message);
            Message m = new Message();
            m.setData(data);
            m.what = Messages.STATUS_MSG;
            source.getMessageHandler().sendMessage(m);
        }
    }

    /**
     * Constructs status text for the feed
     *
     * @param feedCacheRef feed
     * @return status text
     */
    private String getFeedTitleText(FeedCacheRef feedCacheRef) {
        String updateText;
        // The text falls back from the section, to the entry's title, to the feed's own title. The
        // third branch dereferences getFeed, so it needs a loaded feed.
        if(!StringUtils.isNull(section)) {
            updateText = section;
        } else if(!StringUtils.isNull(feedCacheRef.getTitle())) {
            updateText = feedCacheRef.getTitle();
        } else {
            updateText = feedCacheRef.getFeed().getTitle();
        }
        return updateText;
    }
}
