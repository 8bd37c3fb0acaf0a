/*
 * Parses fixed RSS 2.0 and Atom documents with CyvoTiaFeedReader and checks the Feed and FeedEntry
 * values it builds. Each test parses its XML afresh through read(), so tests share no parsed
 * state. The RSS items cover relative image links, enclosures, coordinates, dates and HTML in
 * text. The Atom entries cover content replacing summaries and the summary length setting.
 */
package com.cyvotia.app102695.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvotia.app102695.AppHarness;
import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.feed.components.Feed;
import com.cyvotia.app102695.feed.components.FeedEntry;
import com.cyvotia.app102695.feed.reader.CyvoTiaFeedReader;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedReaderTest extends AppHarness {
    /**
     * The three items have different gaps: park has every field, while match uses an href link, an
     * unparseable date and an inline image. Snow has only a title, a guid and a one-number georss
     * point.
     */
    private static final String RSS = """
            <rss version="2.0" xmlns:media="http://search.yahoo.com/mrss/"
             xmlns:dc="http://purl.org/dc/elements/1.1/" xmlns:content="http://purl.org/rss/1.0/modules/content/"
             xmlns:georss="http://www.georss.org/georss" xmlns:geo="http://www.w3.org/2003/01/geo/wgs84_pos#">
            <channel><title>Town</title><link>http://example.com/news/index.html</link>
            <item><title>&lt;b&gt;Park&lt;/b&gt; opens</title><link>http://example.com/park</link>
             <pubDate>Tue, 10 Jun 2003 04:00:00 GMT</pubDate>
             <description>&lt;p&gt;The new park &amp;amp; its trees&lt;/p&gt;</description>
             <content:encoded>Short</content:encoded><dc:creator> Ann Lee </dc:creator>
             <enclosure url="http://example.com/a.mp3" type="Audio/MPEG"/>
             <enclosure url="http://example.com/v.mp4" type="video/mp4"/>
             <media:thumbnail url="http://example.com/t.jpg"/><media:content url="http://example.com/i.jpg"/>
             <geo:point>1 2</geo:point><georss:point>51.5074\t-0.1278</georss:point></item>
            <item><title>Match</title><link href="http://example.com/match"/><pubDate>yesterday</pubDate>
             <description>&lt;img src="img/m.png"&gt;Goal</description>
             <content:encoded>&lt;p&gt;Goal after goal in the final&lt;/p&gt;</content:encoded>
             <enclosure url="http://example.com/x.pdf" type="application/pdf"/>
             <enclosure url="http://example.com/m.mp4" type="Video/MP4"/>
             <geo:lat> 45.5 </geo:lat><geo:long> -122.6 </geo:long></item>
            <item><title>Snow</title><guid>http://example.com/snow</guid><georss:point>7</georss:point></item>
            </channel></rss>""";

    /**
     * Sixty copies of "word " make 300 characters, longer than the 200-character summary asserted
     * for the first Atom entry, so the cut shows.
     */
    private static final String TEXT = "word ".repeat(60);

    private static final String ATOM = """
            <feed xmlns="http://www.w3.org/2005/Atom" xmlns:media="http://search.yahoo.com/mrss/">
            <title>Notes</title><id>http://blog.example.org/feeds/1</id>
            <author><name>Bob</name><email>bob@example.org</email><uri>http://bob.example.org/about</uri></author>
            <entry><title>First</title><summary>Replaced</summary><published>2011-01-02T03:04:05Z</published>
             <link href="http://blog.example.org/first"/><content type="html">&lt;p&gt;%s&lt;/p&gt;</content>
             <media:thumbnail url="http://blog.example.org/t.jpg"/><media:content url="http://blog.example.org/i.jpg"/>
            </entry>
            <entry><title>Second</title><summary>Only a summary</summary><link>http://blog.example.org/second</link></entry>
            </feed>""".formatted(TEXT);

    private static Feed read(String xml) throws Exception {
        return new CyvoTiaFeedReader().read(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    @Test
    public void rssThumbnailsEnclosuresAndPlaces() throws Exception {
        Feed feed = read(RSS);
        FeedEntry park = feed.getEntries().get(0);
        FeedEntry match = feed.getEntries().get(1);
        // The base URL keeps only the scheme and host of the channel link and drops the
        // news/index.html path.
        assertEquals("http://example.com/", feed.getBaseUrl());
        assertEquals("http://example.com/t.jpg", park.getThumbnailUrl());
        assertEquals("http://example.com/i.jpg", park.getImageUrl());
        // The relative src of match's inline img, img/m.png, is resolved against that base URL to
        // give the thumbnail. Match has no media:content, so its image stays null.
        assertEquals("http://example.com/img/m.png", match.getThumbnailUrl());
        assertNull(match.getImageUrl());

        // Park's mp3 comes before its mp4, and the mp4 is not reported; match skips the pdf and
        // takes its mp4. Types are lowercased, so Audio/MPEG becomes audio/mpeg.
        assertEquals("http://example.com/a.mp3", park.getPlayableAudioUrl());
        assertNull(park.getPlayableVideoUrl());
        assertEquals("audio/mpeg", park.getPlayableMediaType());
        assertEquals("http://example.com/m.mp4", match.getPlayableVideoUrl());
        assertNull(match.getPlayableAudioUrl());
        assertEquals("video/mp4", match.getPlayableMediaType());

        // Park's coordinates come from the tab-separated georss:point, not the geo:point. Match's
        // geo:lat and geo:long are trimmed, and snow's one-number point leaves the latitude null.
        assertEquals("51.5074", park.getGeoPointLat());
        assertEquals("-0.1278", park.getGeoPointLong());
        assertEquals("45.5", match.getGeoPointLat());
        assertEquals("-122.6", match.getGeoPointLong());
        assertNull(feed.getEntries().get(2).getGeoPointLat());
    }

    @Test
    public void rssTextDatesAndLinks() throws Exception {
        Feed feed = read(RSS);
        FeedEntry park = feed.getEntries().get(0);
        FeedEntry match = feed.getEntries().get(1);
        FeedEntry snow = feed.getEntries().get(2);
        assertEquals("Town", feed.getTitle());
        assertEquals(3, feed.getEntries().size());
        assertEquals("Park opens", park.getTitle());
        // The expected text formats the pubDate's instant in the default time zone and locale, so
        // the check holds wherever it runs. An unparseable date such as yesterday is kept as
        // written.
        assertEquals(new SimpleDateFormat("dd MMM yyyy h:mm a").format(new Date(1055217600000L)), park.getPubdate());
        assertEquals("yesterday", match.getPubdate());
        assertEquals("http://example.com/park", park.getLink());
        // Match's link comes from the href attribute of an empty link element. Snow, which has no
        // link, takes its guid.
        assertEquals("http://example.com/match", match.getLink());
        assertEquals("http://example.com/snow", snow.getLink());
        assertEquals("Ann Lee", park.getAuthorName());

        // A longer content:encoded replaces the description; the summary stays the stripped description.
        assertEquals("<p>The new park &amp; its trees</p>", park.getDescription());
        // Park's content:encoded, Short, is shorter than its description and so does not replace
        // it. Stripping the tags and the &amp; entity leaves two spaces between park and its.
        // Match's summary loses the img tag and keeps Goal.
        assertEquals("The new park  its trees", park.getSummary());
        assertEquals("<p>Goal after goal in the final</p>", match.getDescription());
        assertEquals("Goal", match.getSummary());
    }

    @Test
    public void atomFeedAndEntries() throws Exception {
        // Starts the configuration system before reading, because the summary length checked below
        // is a setting.
        SystemManager.getInstance().getConfigSystem().onCreate(RuntimeEnvironment.getApplication());
        Feed feed = read(ATOM);
        // The feed id keeps only the scheme and host of the Atom id. The base URL is cut from the
        // author's uri in the same way.
        assertEquals("http://blog.example.org/", feed.getId());
        assertEquals("Notes", feed.getTitle());
        assertEquals("Bob", feed.getAuthor().getName());
        assertEquals("bob@example.org", feed.getAuthor().getEmail());
        assertEquals("http://bob.example.org/about", feed.getAuthor().getUrl());
        assertEquals("http://bob.example.org/", feed.getBaseUrl());

        FeedEntry first = feed.getEntries().get(0);
        FeedEntry second = feed.getEntries().get(1);
        assertEquals("First", first.getTitle());
        assertEquals("2011-01-02T03:04:05Z", first.getPubdate());
        assertEquals("http://blog.example.org/first", first.getLink());
        // The html content replaces the summary element as the description. The summary is then
        // the stripped content cut to 200 characters.
        assertEquals("<p>" + TEXT + "</p>", first.getDescription());
        assertEquals(TEXT.substring(0, 200), first.getSummary());
        assertEquals("http://blog.example.org/t.jpg", first.getThumbnailUrl());
        assertEquals("http://blog.example.org/i.jpg", first.getImageUrl());
        assertEquals("Second", second.getTitle());
        assertEquals("Only a summary", second.getSummary());
        assertEquals("http://blog.example.org/second", second.getLink());
        // Without content, the description is an empty string rather than null and the summary
        // element is used as written. Without media, the thumbnail is null.
        assertEquals("", second.getDescription());
        assertNull(second.getThumbnailUrl());

        setting("feed.entry.summary.length", 12);
        // With the length at 12, the cut falls inside the third word: word plus a space (5), again
        // (5), then wo (2).
        assertEquals("word word wo", read(ATOM).getEntries().get(0).getSummary());
    }
}
