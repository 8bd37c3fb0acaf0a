/*
 * Parses RSS and Atom XML into a Feed of FeedEntry objects. The String and URI overloads open a
 * stream and delegate to the stream overload, which builds a DOM and branches on whether a channel
 * element exists. For RSS it takes a base URL, a title and one entry per item, covering text,
 * dates, author, content, media, thumbnail, geo point and link. A document without a channel is
 * read as Atom, giving id, author, base URL, title and one entry per entry element.
 * getCharacterDataFromElement supplies the text of every element that is read.
 */
package com.cyvotia.app102695.feed.reader;

import android.text.Html;

import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.error.ErrorHandler;
import com.cyvotia.app102695.feed.FeedReader;
import com.cyvotia.app102695.feed.components.Author;
import com.cyvotia.app102695.feed.components.Feed;
import com.cyvotia.app102695.feed.components.FeedEntry;
import com.cyvotia.app102695.util.DateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CyvoTiaFeedReader extends FeedReader {
  /**
   * Tag names passed to getElementsByTagName and matched literally.
   */
  public static final String ATTR_CHANNEL = "channel";
  public static final String ATTR_TITLE = "title";
  public static final String ATTR_LINK = "link";
  public static final String ATTR_DESCRIPTION = "description";
  public static final String ATTR_PUB_DATE = "pubDate";
  
  
  /**
   * Group 1 captures an img src value between a space or quote delimiter and the next one, e.g.
   * <img class="x" src="img/a.png"> gives "img/a.png".
   */
  private static final Pattern imgPattern = Pattern.compile("\\<img.*?src=[ \"'](.*?)[ \"'].*?\\>");
  private static final Pattern patternBaseUri = Pattern.compile(".*?[a-zA-Z](\\/|$)");
  
  @Override
  public Feed read(String url) throws ParserConfigurationException, SAXException, IOException, URISyntaxException {
    // A malformed string fails here with URISyntaxException before any connection is made.
    return read(new URI(url));
  }
  /**
   * Reads a RSS feed based on a URI
   * @param uri the uri to an real RSS document
   * @return the Feed for this document
   * @throws ParserConfigurationException
   * @throws SAXException
   * @throws IOException
   */
  @Override
  public Feed read(URI uri) throws ParserConfigurationException, SAXException, IOException {
	// The stream is closed in finally whether parsing succeeds or throws; close failures go to
	// ErrorHandler so they never replace the parse result or its exception.
	InputStream stream = null;
    try {
      URL url = uri.toURL();
      stream = url.openStream();
      return read(stream);
    } finally {
      if(stream!=null) {
        try {
          stream.close();
        } catch(Exception ex) {
          ErrorHandler.handleException(ex);
        }
      }
    }
  }
  
  /**
   * Reads the document and converts it to a Feed.
   * @param stream from the document
   * @return the parsed Feed
   * @throws ParserConfigurationException
   * @throws SAXException
   * @throws IOException
   */
  @Override
  public Feed read(InputStream stream) throws ParserConfigurationException, SAXException, IOException {
    DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
    try {
      // Stops the parser from loading external general and parameter entities; setFeature throws
      // ParserConfigurationException for an unsupported feature, and that is ignored so parsing
      // continues with the defaults.
      docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch(ParserConfigurationException ex) {
      // The parser does not support these features
    }
	// The factory is left non-namespace-aware, so prefixed names such as "dc:creator" or
	// "media:thumbnail" below are matched as literal text and a feed using another prefix does not
	// match.
	DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	Document doc = docBuilder.parse (stream);
	Feed rssFeed = new Feed();
	/*
	 * ************************
	 * Parse the RSS Feeds first
	 * ************************
	 */
	NodeList channelNodes = doc.getElementsByTagName(ATTR_CHANNEL);
	if(channelNodes!=null) {
      // Only the first channel is read; a document with no channel falls to the Atom branch of the
      // check below.
      Element channelElement = (Element)channelNodes.item(0);
      if(channelElement!=null) {
	    NodeList channelLinkList = channelElement.getElementsByTagName(ATTR_LINK);
        Element channelLinkLine = (Element)channelLinkList.item(0);
        // This is the first link anywhere under the channel, which is an item's link when the
        // channel has none of its own. With no link at all there is no base URL.
        String channelLinkStr = channelLinkLine != null ? getCharacterDataFromElement(channelLinkLine) : "";
        // An empty link string holds no letter, so find fails and the base URL stays unset.
        Matcher matcherBaseUri = patternBaseUri.matcher(channelLinkStr);
        if(matcherBaseUri.find()) 
          rssFeed.setBaseUrl(matcherBaseUri.group(0));
        
	    // As with the link, this is the first title in document order anywhere under the channel,
	    // so an image or item title is used if it comes first.
	    NodeList channelTitleList = channelElement.getElementsByTagName(ATTR_TITLE);
        Element channelTitleLine = (Element)channelTitleList.item(0);
        String channelTitleStr = getCharacterDataFromElement(channelTitleLine);
        rssFeed.setTitle(channelTitleStr);
        NodeList nodes = channelElement.getElementsByTagName("item");
        // Falls back to items anywhere in the document, for layouts where items sit beside the
        // channel rather than inside it.
        if(nodes.getLength()==0) nodes = doc.getElementsByTagName("item");
        for ( int i = 0; i < nodes.getLength(); i++ ) {
          FeedEntry rssItem = new FeedEntry();
          Element element = (Element)nodes.item(i);
    	
          NodeList stringList = element.getElementsByTagName(ATTR_TITLE);
          Element titleLine = (Element)stringList.item(0);
  	
          String titleStr = titleLine != null ? getCharacterDataFromElement(titleLine) : null;
          // Titles go through Html.fromHtml, so tags are dropped and entities are decoded, unlike
          // the summary below, where both are simply removed.
          if(titleStr!=null) titleStr = Html.fromHtml(titleStr).toString(); 
          rssItem.setTitle(titleStr);
          
          NodeList dateList = element.getElementsByTagName(ATTR_PUB_DATE);
          if ( dateList != null ) {
            Element line = (Element)dateList.item(0);
            if ( line != null ) {
              String text = getCharacterDataFromElement(line);
              try {
		        // The text is replaced only after both parse and format succeed; on failure the
		        // raw date text is kept and a warning is passed to ErrorHandler.
		        Date parsed = DateUtils.FEED_ENTRY_PARSER.parse(text);
		        text = DateUtils.FEED_ENTRY_FORMATTER.format(parsed);
              } catch(Exception ex) {
                ErrorHandler.handleWarning(text,ex);
              }
              rssItem.setPubdate(text);
            }
          }
          
          // Stays "" when the item has no description; the image scan further down reads this
          // variable.
          String descriptionStr = "";
          NodeList descriptionList = element.getElementsByTagName(ATTR_DESCRIPTION);
          if ( descriptionList != null ) {
        	Element descriptionLine = (Element)descriptionList.item(0);
        	if ( descriptionLine != null ) {
        	  descriptionStr = getCharacterDataFromElement(descriptionLine).trim();
        	  rssItem.setDescription(descriptionStr);
        	  if ( descriptionStr != null ) {
        		  // Tags and entities are removed, not decoded, e.g. "<p>A &amp; B</p>" becomes "A
        		  // B".
        		  String noHTMLString = descriptionStr.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)","").trim();
      		      rssItem.setSummary(noHTMLString);
        	  }
          
        	}
          }
          
          /*
           * Get the CDATA namespace tags
           * We only accept those if the length is greater then the previous
           */
          NodeList authorNames = element.getElementsByTagName("dc:creator");
          // Only the first dc:creator is used, trimmed; an item without one gets no author name
          // set.
          if(authorNames!=null) {
            Element authorNameLine = (Element) authorNames.item(0);
            if(authorNameLine!=null) {
              String authorName = getCharacterDataFromElement(authorNameLine).trim();
              rssItem.setAuthorName(authorName);
            }
          }
          NodeList contentList = element.getElementsByTagName("content:encoded");
          // content:encoded is preferred, and plain content is used only when the item has none.
          if(contentList.getLength()==0) contentList = element.getElementsByTagName("content");
          if(contentList!=null) {
            Element contentLine = (Element)contentList.item(0);
            if(contentLine!=null) {
              String contentStr = getCharacterDataFromElement(contentLine).trim();
              // Content replaces the description when there is none or when the content is longer,
              // e.g. a 40-character description loses to 300 characters of content; the summary
              // was already taken from the description and is kept.
              if(rssItem.getDescription()==null||rssItem.getDescription()==""||contentStr.length()>rssItem.getDescription().length()) {
                rssItem.setDescription(contentStr);
              }
            }
          }
          /* Enclosure is for podcasting and media downloads */
          NodeList enclosureList = element.getElementsByTagName("enclosure");
          // Each enclosure overwrites the media type, and the loop stops at the first type
          // containing audio or video, e.g. "image/jpeg" then "audio/mpeg" ends with type
          // "audio/mpeg" and an audio URL; getAttribute returns "" for a missing type, which
          // matches neither.
          for ( int enc=0; enc < enclosureList.getLength(); enc++ ) {
            Element enclosureLine = (Element)enclosureList.item(enc);
            if(enclosureLine!=null) {
              String enclosureType = enclosureLine.getAttribute("type");
              String mediaType = enclosureType.toLowerCase();
              rssItem.setPlayableMediaType(mediaType);
              // The regex amounts to "contains audio" on the lowercased type, and audio is checked
              // before video for the same enclosure.
              if (mediaType.matches(".*?(audio).*?")) {
            	  rssItem.setPlayableAudioUrl(enclosureLine.getAttribute("url"));
            	  break;
              }
    	    
              if (mediaType.matches(".*?(video).*?")) {
                rssItem.setPlayableVideoUrl(enclosureLine.getAttribute("url"));
                break;
              }
              
            }
          }
          /* Support for Thumbnail Images */
          NodeList thumbnailList = element.getElementsByTagName("media:thumbnail");
          // imageIndex is set to 0 and not changed, so the fallback below depends only on
          // descriptionStr.
          int imageIndex = 0;
          String thumbnailUrl = null;
          String imageUrl = null;
          // A media:thumbnail wins over any image in the description, and media:content supplies
          // the full image URL only when a thumbnail exists.
          if(thumbnailList.getLength()>0) {
            Element thumbnailLine = (Element)thumbnailList.item(0);
            thumbnailUrl = thumbnailLine.getAttribute("url");
            NodeList thumbnailimageList = element.getElementsByTagName("media:content");
            if(thumbnailimageList.getLength()>0) {
                Element thumbnailImage = (Element)thumbnailimageList.item(0);
                imageUrl = thumbnailImage.getAttribute("url");
            }
          }
          /* In case of no thumbnail, get the image from the description */
          else if(imageIndex==0&&descriptionStr!="") {
            Matcher matcher = imgPattern.matcher(descriptionStr);
            if(matcher.find()) {
              String imageUri = matcher.group(1);
              if(imageUri.toLowerCase().indexOf("http")!=0) imageUri = rssFeed.getBaseUrl()+imageUri;
              thumbnailUrl = imageUri;
            }
          }
          if ( thumbnailUrl != null ) {
            rssItem.setThumbnailUrl(thumbnailUrl);
          }
          if(imageUrl!=null) {
            rssItem.setImageUrl(imageUrl);
          }
    	
          NodeList geoPointList = element.getElementsByTagName("geo:point");
          NodeList geoLatList = element.getElementsByTagName("geo:lat");
          NodeList geoLongList = element.getElementsByTagName("geo:long");
          NodeList geoRSSPointList = element.getElementsByTagName("georss:point");
    	
    	
          // georss:point wins over geo:point. The text is split on whitespace into latitude then
          // longitude, e.g. "45.5 -122.6"; a point without both is skipped.
          if ( geoPointList.getLength() > 0 || geoRSSPointList.getLength() > 0 ) {
            if ( geoRSSPointList.getLength() > 0 ) {
              geoPointList = geoRSSPointList;
            }
            Element geoPointLine = (Element)geoPointList.item(0);
            String geoPointStr = getCharacterDataFromElement(geoPointLine);
            String[] geoLatLong = geoPointStr.trim().split("\\s+");
    			
            if ( geoLatLong.length > 1 ) {
              rssItem.setGeoPointLat(geoLatLong[0]);
              rssItem.setGeoPointLong(geoLatLong[1]);
            }
          }else if ( geoLatList.getLength() > 0 && geoLongList.getLength() > 0 ) {
            Element geoLatLine = (Element)geoLatList.item(0);
            Element geoLongLine = (Element)geoLongList.item(0);
            String geoLatStr = getCharacterDataFromElement(geoLatLine).trim();
            String geoLongStr = getCharacterDataFromElement(geoLongLine).trim();
    			
            rssItem.setGeoPointLat(geoLatStr);
            rssItem.setGeoPointLong(geoLongStr);
          }
          /* Get the link per entry, falling back to the guid */
          NodeList articleLinkList = element.getElementsByTagName(ATTR_LINK);
          if ( articleLinkList.getLength() > 0 ) {
            // The Atom-style href attribute is preferred over the element text; getAttribute
            // returns "" when the attribute is absent.
            Element articleLinkLine = (Element) articleLinkList.item(0);
            String articleLinkStr = articleLinkLine.getAttribute("href");
            if ( articleLinkStr == null || articleLinkStr == "" ) {
              articleLinkStr = getCharacterDataFromElement(articleLinkLine);
            }
            if ( articleLinkStr != null && articleLinkStr != "" ) {
              rssItem.setLink(articleLinkStr);
            }
          } else {
            // guid is tried only when the item has no link element at all; a link element with an
            // empty href and empty text sets no link, and guid is not consulted.
            articleLinkList = element.getElementsByTagName("guid");
            if(articleLinkList.getLength()>0) {
              Element articleLinkLine = (Element) articleLinkList.item(0);
              String articleLinkStr = getCharacterDataFromElement(articleLinkLine);
              rssItem.setLink(articleLinkStr);
            }
          }
    	
          rssFeed.addItem(rssItem);
        }
      }
	/*
	 * ************************
	 * Parse the Atom Feeds 
	 * ************************
	 */
	else {
	  // The first id anywhere in the document, cut down by patternBaseUri, becomes the feed id, so
	  // an entry's id is used if the feed has none before it.
	  NodeList atomid = doc.getElementsByTagName("id");
	  Element atomidline = (Element)atomid.item(0);
	  if(atomidline!=null) {
	    String atomidlineStr = getCharacterDataFromElement(atomidline);
		Matcher matcherBaseUri = patternBaseUri.matcher(atomidlineStr);
	    if(matcherBaseUri.find()) 
		  rssFeed.setId(matcherBaseUri.group(0));
	  }
	  /* Parse the author nodes */
	  NodeList authorNodes = doc.getElementsByTagName("author");
	  // Only the first author in the document is read; a missing name, email or uri is stored on
	  // the Author as null.
	  Element author = (Element)authorNodes.item(0);
	  if(author!=null) {
	    /* Get the name and email */
		 NodeList nameNodes = author.getElementsByTagName("name");
		 Element name = (Element)nameNodes.item(0);
		 String nameStr = null;
		 if(name!=null) nameStr = getCharacterDataFromElement(name);
		 NodeList emailNodes = author.getElementsByTagName("email");
		 Element email = (Element)emailNodes.item(0);
		 String emailStr = null;
		 if(email!=null) emailStr = getCharacterDataFromElement(email);
		 NodeList atomlink = author.getElementsByTagName("uri");
		 Element atomlinkline = (Element)atomlink.item(0);
		 String atomLinkStr = null;
	     if(atomlinkline!=null) {
		   atomLinkStr = getCharacterDataFromElement(atomlinkline);
		   Matcher matcherBaseUri = patternBaseUri.matcher(atomLinkStr);
		   if(matcherBaseUri.find()) rssFeed.setBaseUrl(matcherBaseUri.group(0));
		 }
		/* Set the name and email */
		Author feedAuthor = new Author();
		feedAuthor.setEmail(emailStr);
		feedAuthor.setName(nameStr);
		feedAuthor.setUrl(atomLinkStr);
		rssFeed.setAuthor(feedAuthor);
	  }
	  /* Get the URI */
	  NodeList atomlink = doc.getElementsByTagName("uri");
	  Element atomlinkline = (Element)atomlink.item(0);
	  if(atomlinkline!=null) {
	    String atomLinkStr = getCharacterDataFromElement(atomlinkline);
		Matcher matcherBaseUri = patternBaseUri.matcher(atomLinkStr);
	    if(matcherBaseUri.find()) rssFeed.setBaseUrl(matcherBaseUri.group(0));
	  }
	  /* Get the channel title */
	  NodeList titleNodes = doc.getElementsByTagName("title");
	  // The first title in the document, normally the feed's own since it precedes the entries.
	  Element atomTitle = (Element)titleNodes.item(0);
	  if(atomTitle!=null) {
	    String atomTitleStr = getCharacterDataFromElement(atomTitle);
		rssFeed.setTitle(atomTitleStr);
	  }
	  /* Parsing the entry nodes */
	  NodeList entryNodes = doc.getElementsByTagName("entry");
	  for ( int i = 0; i < entryNodes.getLength(); i++ ) {
		FeedEntry atomItem = new FeedEntry();
	    // Missing entry fields stay "" rather than null, while thumbnail and image are left unset
	    // when absent.
	    String entryTitleStr = "";
        String summaryStr = "";
        String publishedStr = "";
		String urlLink = "";
        String contentStr = "";
		Element element = (Element)entryNodes.item(i);
		/* Get the title for the entry */
		NodeList entrytitleNodes = element.getElementsByTagName("title");
		Element entryTitle = (Element)entrytitleNodes.item(0);
		if(entryTitle!=null) {
		  entryTitleStr = getCharacterDataFromElement(entryTitle);
		}
		/* Get the summary if possible */
		NodeList summaryNodes = element.getElementsByTagName("summary");
		Element summaryLine = (Element)summaryNodes.item(0);
		if(summaryLine!=null) {
		  summaryStr = getCharacterDataFromElement(summaryLine);
		}
		/* Get the publish date */
		NodeList publishedNodes = element.getElementsByTagName("published");
		Element publishedLine = (Element)publishedNodes.item(0);
		if(publishedLine!=null) {
		  publishedStr = getCharacterDataFromElement(publishedLine);
		}
		/* Get the URL to the full article */
		NodeList articleLinkList = element.getElementsByTagName(ATTR_LINK);
		if ( articleLinkList.getLength() > 0 ) {
		  Element articleLinkLine = (Element) articleLinkList.item(0);
		  urlLink = articleLinkLine.getAttribute("href");
		  if ( urlLink == null || urlLink == "" )
		  urlLink = getCharacterDataFromElement(articleLinkLine);
		} else {
		  articleLinkList = element.getElementsByTagName("guid");
		  if(articleLinkList.getLength()>0) {
		    Element articleLinkLine = (Element) articleLinkList.item(0);
			urlLink = getCharacterDataFromElement(articleLinkLine);
		  }
	    }
		/* Get the content for the posts */
		NodeList contentList = element.getElementsByTagName("content");
		if(contentList.getLength()==0) contentList = element.getElementsByTagName("content:encoded");
		if(contentList!=null) {
		  Element contentLine = (Element) contentList.item(0);
		  if(contentLine!=null) {
		    contentStr = getCharacterDataFromElement(contentLine).trim();
			/* Derive the summary from the content, stripped of markup */
			String noHTMLString = contentStr.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)","").trim();
			int max = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("feed.entry.summary.length",200);
		    if ( noHTMLString.length() > max ) noHTMLString = noHTMLString.substring(0,max);
			summaryStr = noHTMLString;
          }
		}
		/* Get the poss. thumbnail URL */
		NodeList thumbnailList = element.getElementsByTagName("media:thumbnail");
		String thumbnail = null;
        String image = null;
		// Same thumbnail and media:content pairing as for RSS items, with no fallback to an img
		// tag in the content.
		if(thumbnailList.getLength()>0) {
		  Element thumbnailLine = (Element)thumbnailList.item(0);
          thumbnail = thumbnailLine.getAttribute("url");
		  NodeList thumbnailimageList = element.getElementsByTagName("media:content");
		  if(thumbnailimageList.getLength()>0) {
            Element thumbnailImage = (Element)thumbnailimageList.item(0);
            image = thumbnailImage.getAttribute("url");
          }
		}
		/* Set the thumbnail url */
		if(thumbnail!=null) atomItem.setThumbnailUrl(thumbnail);
		if(image!=null) atomItem.setImageUrl(image);
		/* Set all values for the item */
		atomItem.setTitle(entryTitleStr);
		atomItem.setSummary(summaryStr);
		// Unlike RSS pubDate, the published text is stored as is, without reformatting.
		atomItem.setPubdate(publishedStr);
		atomItem.setLink(urlLink);
		atomItem.setDescription(contentStr);
		rssFeed.addItem(atomItem);
	  }
	}
	}
	
    // A document with neither a channel nor entry elements still returns a Feed, with addItem
    // never called.
    return rssFeed;
  }
  
  /**
   * Concatenates the character data of the element's child nodes
   * @param e the element to read
   * @return the text content of the element
   */
  protected final String getCharacterDataFromElement(Element e) {
    // Only direct children that are CharacterData count, which includes text, CDATA and comment
    // nodes, while text inside nested elements is skipped, e.g. <title>A<b>B</b>C</title> gives
    // "AC".
    NodeList children = e.getChildNodes();
    StringBuilder builder = new StringBuilder();
    if(children!=null)
      for(int i=0;i<children.getLength();i++) {
        Node child = children.item(i);
        if(child!=null) {
          if(child instanceof CharacterData) {
		    CharacterData cd = (CharacterData) child;
	        builder.append(cd.getData());
          }
        }
      }
    
    return builder.toString();
  }

}
