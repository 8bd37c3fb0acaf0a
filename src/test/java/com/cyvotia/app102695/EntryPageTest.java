/*
 * Tests the entry page, WebViewActivity, opened from the News list. Row 0 is an audio entry: its
 * playaudio link starts a MediaPlayer in a control bar whose spinner, play, pause and close
 * buttons track the player's state, and its menu shares or opens the entry's link. Row 1's
 * playvideo link swaps the web view for a VideoView until Back restores it. Row 2's showmap link
 * starts MapViewActivity with the entry's coordinates. Link taps are simulated by calling the web
 * view client's shouldOverrideUrlLoading directly, and started activities are read from the
 * shadow's queue of intents.
 */
package com.cyvotia.app102695;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.VideoView;

import com.cyvotia.app102695.activity.MainActivity;
import com.cyvotia.app102695.activity.MapViewActivity;
import com.cyvotia.app102695.activity.WebViewActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class EntryPageTest extends AppHarness {
    private MainActivity main;
    private MediaPlayer player;

    /** Taps row index of the News list and opens the page its intent names. */
    private WebViewActivity open(int index) throws Exception {
        // main is built once per test and reused, so a second open taps another row of the same
        // list.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        ListView rows = main.findViewById(R.id.feedview);
        // Waits for the four News rows before laying out, so that the tapped child exists.
        waitFor("news rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        layout(main);
        rows.performItemClick(rows.getChildAt(index), index, index);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(NEWS, intent.getStringExtra("url"));
        // The page is identified by the feed URL and the row index; both are checked before the
        // page is built from the same intent.
        assertEquals(index, intent.getIntExtra("index", -1));
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static boolean shown(WebViewActivity page, int id) {
        // This reads the view's own visibility flag, unlike isShown, which also checks the view's
        // parents.
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }


    @Test
    public void audioEntryPlaysInTheAudioBarAndIsSharedAndLinked() throws Exception {
        String audio = URL + "/media/podcast.mp3";
        // Registers a 60000 ms track that takes 100 ms to prepare, so playback begins only after
        // the looper's clock advances by 100 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 100));
        // Captures the player the page creates, so its state can be asserted later.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
        WebViewActivity page = open(0);
        WebView web = page.findViewById(R.id.feed_entry_webview);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("City Council Approves New Riverside Park") && html.contains("playaudio://"));
        assertFalse(html, html.contains("playvideo://") || html.contains("showmap://"));

        // The x after the scheme is arbitrary; any playaudio URL starts the entry's audio.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playaudio://x");
        // While the player prepares, the spinner shows and the pause button does not.
        assertTrue(shown(page, R.id.web_control_panel) && shown(page, R.id.audiobar_spinner));
        assertFalse(shown(page, R.id.audiobar_pause));
        assertEquals(DataSource.toDataSource(audio), shadowOf(player).getDataSource());
        // Advancing the looper clock by the 100 ms preparation delay lets the player finish
        // preparing and start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(player.isPlaying() && shown(page, R.id.audiobar_pause));
        assertFalse(shown(page, R.id.audiobar_spinner) || shown(page, R.id.audiobar_play));
        page.findViewById(R.id.audiobar_pause).performClick();
        assertTrue(!player.isPlaying() && shown(page, R.id.audiobar_play) && !shown(page, R.id.audiobar_pause));
        page.findViewById(R.id.audiobar_play).performClick();
        assertTrue(player.isPlaying() && shown(page, R.id.audiobar_pause) && !shown(page, R.id.audiobar_play));
        page.findViewById(R.id.audiobar_close).performClick();
        assertFalse(shown(page, R.id.web_control_panel));

        // An ordinary link is not loaded in the page's web view; it is handed off as a started
        // activity whose data is that URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, URL + "/news/3");
        assertEquals(URL + "/news/3", shadowOf(page).getNextStartedActivity().getDataString());
        Menu menu = new PopupMenu(page, web).getMenu();
        page.onCreateOptionsMenu(menu);
        page.onOptionsItemSelected(menu.findItem(R.id.mnu_share));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("City Council Approves New Riverside Park", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the title, a newline and the entry's link, while the subject is the
        // title alone.
        assertEquals("City Council Approves New Riverside Park\n" + URL + "/news/1", send.getStringExtra(Intent.EXTRA_TEXT));
        page.onOptionsItemSelected(menu.findItem(R.id.mnu_link));
        Intent link = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(URL + "/news/1", link.getDataString());
    }

    @Test
    public void videoEntryPlaysUntilBackAndMapEntryOpensTheMap() throws Exception {
        WebViewActivity page = open(1);
        WebView web = page.findViewById(R.id.feed_entry_webview);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Local Team Wins Regional Championship") && html.contains("playvideo://"));
        // Starting the video replaces the web view in the hierarchy with a VideoView loaded from
        // the entry's clip URL, so the web view's id no longer resolves.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playvideo://x");
        VideoView video = page.findViewById(R.id.feed_video_view);
        assertEquals(URL + "/media/clip.mp4", shadowOf(video).getVideoURIString());
        assertNull(page.findViewById(R.id.feed_entry_webview));
        // Back is consumed while the video shows and puts the same WebView instance back.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(web, page.findViewById(R.id.feed_entry_webview));
        assertNull(page.findViewById(R.id.feed_video_view));

        // main is reused, so this taps row 2 of the list that is already loaded.
        page = open(2);
        web = page.findViewById(R.id.feed_entry_webview);
        html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("London Hosts Winter Tech Fair") && html.contains("showmap://"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "showmap://x");
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        // The coordinates travel as strings under the keys lat and long.
        assertEquals("51.5074", map.getStringExtra("lat"));
        assertEquals("-0.1278", map.getStringExtra("long"));
        assertEquals("London Hosts Winter Tech Fair", map.getStringExtra("caption"));
    }
}
