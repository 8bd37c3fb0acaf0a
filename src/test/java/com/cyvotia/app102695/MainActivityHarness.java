/*
 * Keeps the MainActivity a test started in the main field, which every other helper reads, so
 * startMain must run before them. The waits watch which child the main flipper shows and what
 * title the feed list's first row carries.
 */
package com.cyvotia.app102695;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app102695.activity.MainActivity;
import com.cyvotia.app102695.config.Section;

import org.robolectric.Robolectric;

/** Starts MainActivity as the tests of the main screen need it, and reads what it shows. */
abstract class MainActivityHarness extends AppHarness {
    protected MainActivity main;

    /** Starts MainActivity and waits until the main flipper shows its first section. */
    protected MainActivity startMain(int view) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Callers pass the id of the flipper child that counts as ready, such as the feed list.
        waitForView(view);
        return main;
    }

    /** Waits until the main flipper shows the view with this id, laid out. */
    protected void waitForView(int id) throws InterruptedException {
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        // The id's resource entry name labels the wait.
        waitFor(main.getResources().getResourceEntryName(id), () -> {
            layout(main);
            return flipper.getCurrentView().getId() == id;
        });
    }

    /** Waits until the feed list shows rows, the first titled so. */
    protected ListView waitForFirstRow(String title) throws InterruptedException {
        ListView rows = main.findViewById(R.id.feedview);
        waitForView(R.id.feedview);
        waitFor("row " + title, () -> {
            layout(main);
            // The first child must exist and carry exactly this title; a matching row further down
            // does not count.
            return rows.getChildCount() > 0 && title.equals(text(rows.getChildAt(0), R.id.entryTitle));
        });
        return rows;
    }

    /** Taps the drawer's section with this name, as a user would. */
    protected void clickSection(String name) {
        ListView sections = main.findViewById(R.id.section_list);
        int i = 0;
        // Walks the adapter from position 0 until a section's name matches; the name must be
        // present, as the loop has no other stop.
        while (!name.equals(((Section) sections.getAdapter().getItem(i)).getSectionName())) {
            i++;
        }
        sections.performItemClick(sections.getAdapter().getView(i, null, sections), i, i);
    }

    protected String text(int id) {
        // Searches the whole window, starting from its decor view.
        return text(main.getWindow().getDecorView(), id);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
