/*
 * Checks the main screen in two states. The first is as first opened: the News feed, its title,
 * and a drawer of three sections with icons. The second is after a restart, when it reopens the
 * section chosen before. Both tests start through start(), which returns only once the flipper
 * shows a feed list with an adapter and the status no longer reads the loading text.
 */
package com.cyvotia.app102695;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app102695.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppHarness {

    @Test
    public void opensHomeSectionWithThemeAndDrawer() throws Exception {
        MainActivity main = start().get();
        // Layout gives the list its children, which getChildAt(0) needs.
        layout(main);

        assertEquals("CyvoTia News", text(main, R.id.titletext));
        assertEquals("News", text(main, R.id.sliderText));
        ListView rows = main.findViewById(R.id.feedview);
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("City Council Approves New Riverside Park",
                ((TextView) rows.getChildAt(0).findViewById(R.id.entryTitle)).getText().toString());

        ListView sections = main.findViewById(R.id.section_list);
        String[] names = {"News", "Blog", "Photos"};
        assertEquals(names.length, sections.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View row = sections.getAdapter().getView(i, null, sections);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
            // Each section row must carry an icon drawable, not just a name.
            assertNotNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
        }
    }

    @Test
    public void reopensTheLastHistoryLocation() throws Exception {
        ActivityController<MainActivity> first = start();
        ListView sections = first.get().findViewById(R.id.section_list);
        // Position 1 is Blog in the drawer's order; no row view is passed.
        sections.performItemClick(null, 1, 1);
        waitFor("Blog", () -> "Blog".equals(text(first.get(), R.id.sliderText)));
        // The first activity is destroyed before the second starts, and the new one still opens
        // Blog with its three rows.
        first.pause().stop().destroy();

        MainActivity again = start().get();
        assertEquals("Blog", text(again, R.id.sliderText));
        assertEquals(3, ((ListView) again.findViewById(R.id.feedview)).getAdapter().getCount());
    }

    private static ActivityController<MainActivity> start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        ListView rows = main.findViewById(R.id.feedview);
        // All three conditions must hold at once, so a feed still loading, or a flipper on another
        // view, keeps the wait going.
        waitFor("the feed", () -> flipper.getCurrentView() == rows && rows.getAdapter() != null
                && !"Loading...".equals(text(main, R.id.sliderText)));
        return controller;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
