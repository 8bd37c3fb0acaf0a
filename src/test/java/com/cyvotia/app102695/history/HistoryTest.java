/*
 * Tests History's bounded back stack, the HistorySystem of a freshly launched MainActivity, and
 * ViewSystem's choice of view per section type.
 */
package com.cyvotia.app102695.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ViewFlipper;

import com.cyvotia.app102695.AppHarness;
import com.cyvotia.app102695.R;
import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.activity.MainActivity;
import com.cyvotia.app102695.systems.HistorySystem;
import com.cyvotia.app102695.systems.ViewSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppHarness {

    @Test
    public void historyKeepsMaxLocationsAndStepsBack() {
        History history = new History();
        history.setMaxHistory(3);
        assertNull(history.previous());
        for (String url : new String[] {"a", "b", "c", "d"}) {
            history.add(url, "News", R.id.feedview);
        }
        assertEquals(3, history.size());
        assertFalse(history.contains("a"));
        // peekPrevious returns the entry before the current one and removes nothing, so asking
        // twice gives c both times and the size stays 3.
        assertEquals("c", history.peekPrevious().url);
        assertEquals("c", history.peekPrevious().url);
        assertEquals(3, history.size());
        // previous drops the current entry and returns the new current one: d goes and c is
        // returned, then c goes and b is returned. The last entry left is never removed, so the
        // third call gives null.
        assertEquals("c", history.previous().url);
        assertEquals("b", history.previous().url);
        assertNull(history.previous());
        assertNull(history.peekPrevious());
        assertEquals(1, history.size());
        assertTrue(history.contains("b"));
    }

    @Test
    public void noWayBackFromTheFirstLocation() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        // Waits until the flipper shows the feed view, which setup alone may not have reached.
        waitFor("home feed", () -> flipper.getCurrentView().getId() == R.id.feedview);
        HistorySystem history = SystemManager.getInstance().getHistorySystem();
        // With only the home location recorded, neither peeking nor stepping back succeeds, and
        // both the history and the flipper stay on the news feed.
        assertFalse(history.sneakPrevious(main));
        assertFalse(history.goToPrevious(main));
        assertEquals(NEWS, history.getLast().url);
        assertEquals(R.id.feedview, flipper.getCurrentView().getId());
    }

    @Test
    public void sectionTypesPickTheirView() {
        ViewSystem views = new ViewSystem();
        // Only album has its own view; other types, unknown ones and null included, get the feed
        // view.
        assertEquals(R.id.albumview, views.getViewForType("album"));
        assertEquals(R.id.feedview, views.getViewForType("rss"));
        assertEquals(R.id.feedview, views.getViewForType(null));
        assertEquals(R.id.feedview, views.getViewForType("podcast"));
    }
}
