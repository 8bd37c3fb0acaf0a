/*
 * Drives one app start in a single test. The intent the splash records as its next start is used
 * to build MainActivity, because a started activity is only recorded, not created. Two waits
 * follow: first for feed rows, then for every row's thumbnail, and each check lays the activity
 * out again. The test then prints the visible texts, draws the decor view into a bitmap saved as a
 * PNG, and tears the activity down.
 */
package com.cyvotia.app102695;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app102695.activity.MainActivity;
import com.cyvotia.app102695.activity.SplashActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start: launches SplashActivity as Android launches a launcher activity,
 * runs the main looper while the app's threads work, follows the activity it starts, and once the
 * home feed shows prints the screen and writes it to target/screen.png. It taps nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.cyvotia.app102695", SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("Started " + splash.getLocalClassName());

        // A one-slot array lets the lambda store the intent it finds, since a captured local must
        // stay effectively final.
        Intent[] next = new Intent[1];
        AppHarness.waitFor("the splash to open the next activity",
                () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        System.out.println("Splash opened " + next[0].getComponent().getShortClassName());

        // MainActivity is built from the splash's own intent, so any extras the splash put there
        // reach it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        MainActivity main = controller.get();
        ListView rows = main.findViewById(R.id.feedview);
        AppHarness.waitFor("the home feed", () -> {
            AppHarness.layout(main);
            // Rows only become children of the list once it is laid out, so each check calls
            // layout first.
            return rows.isShown() && rows.getChildCount() > 0;
        });
        AppHarness.waitFor("the thumbnails", () -> {
            AppHarness.layout(main);
            for (int i = 0; i < rows.getChildCount(); i++) {
                // Every laid-out row must show its icon; a single hidden icon keeps the wait
                // going.
                if (!rows.getChildAt(i).findViewById(R.id.entryIcon).isShown()) {
                    return false;
                }
            }
            return true;
        });

        System.out.println("Title bar: " + text(main, R.id.titletext));
        System.out.println("Status:    " + text(main, R.id.sliderText));
        ListView sections = main.findViewById(R.id.section_list);
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            // Section rows are made fresh from the adapter with no view to reuse, so every section
            // prints whether or not the drawer's list has laid them out.
            View row = sections.getAdapter().getView(i, null, sections);
            System.out.println("Section:   " + ((TextView) row.findViewById(R.id.sectionName)).getText());
        }
        // Only rows the feed list has laid out as children are printed, which may be fewer than
        // the adapter holds.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.out.println("Row:       " + ((TextView) row.findViewById(R.id.entryTitle)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.authorName)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.pubDate)).getText()
                    + (((ImageView) row.findViewById(R.id.entryIcon)).getDrawable() != null ? " | thumbnail" : ""));
        }

        View decor = main.getWindow().getDecorView();
        // The canvas is a fixed 480 by 800; whatever the decor view draws beyond that is cut off.
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The path is relative to the working directory, and FileOutputStream throws if its folder
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");

        // Give the session sender time to report before the host goes away.
        Thread.sleep(1000);
        // Runs work still queued on the main looper before the lifecycle is taken down in order.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
