/*
 * Shared date formats for feed entries: one parser for feed timestamps, and three display
 * formatters that use the default locale.
 */
package com.cyvotia.app102695.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateUtils {
	
	/**
	 * English locale, so day and month names in feeds parse whatever the device locale is.
	 */
	public static final DateFormat FEED_ENTRY_PARSER = new SimpleDateFormat( "EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	public static final DateFormat FEED_ENTRY_FORMATTER = new SimpleDateFormat("dd MMM yyyy h:mm a");
	public static final DateFormat FEED_ENTRY_TITLE_TIME_FORMATTER = new SimpleDateFormat("h:mm a");
	public static final DateFormat FEED_ENTRY_TITLE_DATE_FORMATTER = new SimpleDateFormat("MM/dd h:mm a");
}
