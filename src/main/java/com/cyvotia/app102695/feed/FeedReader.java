/*
 * Abstract contract for parsing a feed into a Feed from a URI, a string address or an open stream.
 * Subclasses supply all three reads, and only the string form may also throw URISyntaxException.
 */
package com.cyvotia.app102695.feed;

import com.cyvotia.app102695.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedReader {

	public FeedReader() {
		
	}

	public abstract Feed read(URI url) throws ParserConfigurationException, SAXException, IOException;
	public abstract Feed read(String url) throws ParserConfigurationException, SAXException, IOException, URISyntaxException;
	public abstract Feed read(InputStream inputStream) throws ParserConfigurationException, SAXException, IOException;
	
}
