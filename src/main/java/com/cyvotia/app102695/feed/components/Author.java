/*
 * Plain holder for an Atom feed author's name, email and url, set on a Feed through setAuthor.
 */
package com.cyvotia.app102695.feed.components;

/**
 * The author of an Atom feed.
 */
public class Author {
	private String name;
	private String email;
	private String url;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
}
