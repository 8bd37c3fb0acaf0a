/*
 * Drives the main screen through its options menu and drawer. A section tap must close the drawer
 * and open that section, back must return to the previous one, and refresh must reload the News
 * feed from its changed source. Menu items run through a throwaway PopupMenu menu that the
 * activity fills and then handles.
 */
package com.cyvotia.app102695;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SlidingDrawer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends MainActivityHarness {
    private static final String NEWS_FIRST = "City Council Approves New Riverside Park";

    @Test
    public void sectionTapClosesDrawerOpensSectionAndBackReturns() throws Exception {
        startMain(R.id.feedview);
        waitForFirstRow(NEWS_FIRST);
        SlidingDrawer drawer = main.findViewById(R.id.slider);
        // Let the window lay itself out first: a relayout at another size mid-animation closes the drawer.
        main.getWindow().getDecorView().requestLayout();
        // Advances the main looper clock by 100 ms so layout is done before the drawer starts to
        // move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        menu(R.id.mnu_sections);
        waitFor("the drawer to open", () -> {
            // Each check advances the clock another 100 ms, letting the open animation progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return drawer.isOpened();
        });

        clickSection("Blog");
        // The drawer must already be closed when the click returns, before any waiting.
        assertFalse("drawer still open", drawer.isOpened());
        ListView rows = waitForFirstRow("Welcome to the CyvoTia Blog");
        assertEquals("Blog", text(R.id.sliderText));
        assertEquals(3, rows.getAdapter().getCount());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForFirstRow(NEWS_FIRST);
        assertEquals("News", text(R.id.sliderText));
        // The same ListView is reused, now holding the four News rows.
        assertEquals(4, rows.getAdapter().getCount());
    }

    @Test
    public void refreshDropsCachedFeedAndLoadsItAgain() throws Exception {
        startMain(R.id.feedview);
        waitForFirstRow(NEWS_FIRST);
        Path news = data.toPath().resolve("feeds/news.xml");
        String xml = new String(Files.readAllBytes(news), StandardCharsets.UTF_8);
        // Rewrites the first News title in the source file under data, so only a real reload can
        // show the new title.
        Files.write(news, xml.replace(NEWS_FIRST, "City Council Delays Riverside Park").getBytes(StandardCharsets.UTF_8));

        assertTrue(menu(R.id.mnu_refresh));

        waitForFirstRow("City Council Delays Riverside Park");
        assertEquals("News", text(R.id.sliderText));
    }

    private boolean menu(int item) {
        Menu menu = new PopupMenu(main, main.findViewById(R.id.titletext)).getMenu();
        main.onCreateOptionsMenu(menu);
        return main.onOptionsItemSelected(menu.findItem(item));
    }
}
