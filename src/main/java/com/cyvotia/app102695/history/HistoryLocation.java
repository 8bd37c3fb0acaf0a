/*
 * A mutable record with public fields, read and written directly by its users.
 */
package com.cyvotia.app102695.history;

/**
 * One visited place: the feed url, its section name and the view id that shows it.
 */
public class HistoryLocation {
	public String url;
	public String section;
	public int view;
}
