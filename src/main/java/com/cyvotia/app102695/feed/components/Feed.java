/*
 * Holds a parsed feed's title, base url, id, author and entries. WebViewActivity picks an entry by
 * its position in the list and loads the entry's page against the base url.
 */
package com.cyvotia.app102695.feed.components;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed RSS or Atom feed; entries keep document order.
 */
public class Feed {
	private String title;
	private String baseUrl;
	private String id;
	private Author author;
	/**
	 * Final and exposed by getEntries; an entry's index is its position here, so reordering
	 * changes which entry an index opens.
	 */
	private final List<FeedEntry> entries = new ArrayList<FeedEntry>();

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getBaseUrl() {
		return baseUrl;
	}

	public final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final Author getAuthor() {
		return author;
	}

	public final void setAuthor(Author author) {
		this.author = author;
	}

	public final List<FeedEntry> getEntries() {
		return entries;
	}

	public final void addItem(FeedEntry entry) {
		entries.add(entry);
	}
}
