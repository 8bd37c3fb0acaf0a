/*
 * Tests the News list rows: title, description, author, date, and which of the audio, video and
 * map icons show. It then checks thumbnail loading. Thumbnails are fitted to a box whose width
 * comes from image.thumbnail.width, an image too small for the box is not shown, and an image file
 * and a thumbnail file are written for every loaded image. The last test checks that an image
 * already at thumbnail size still shows and lets the main looper go idle. A watchdog pauses frames
 * there, so a redraw that never ends fails the test instead of hanging it.
 */
package com.cyvotia.app102695;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvotia.app102695.cache.Result;
import com.cyvotia.app102695.image.cache.ImageCacheRef;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedListTest extends MainActivityHarness {

    @Test
    public void newsRowsShowEntryFieldsAndMediaIcons() throws Exception {
        startMain(R.id.feedview);
        ListView rows = waitForFirstRow("City Council Approves New Riverside Park");

        assertEquals("News", text(R.id.sliderText));
        assertEquals(4, rows.getChildCount());
        View first = rows.getChildAt(0);
        assertEquals("The council voted 7 to 2 to turn the old docks into a public park.",
                text(first, R.id.entryDescription));
        assertEquals("Alice Reporter", text(first, R.id.authorName));
        // The expected text is formatted from the feed's instant in the JVM's default time zone
        // and locale, so it does not depend on where the test runs.
        String date = new SimpleDateFormat("dd MMM yyyy h:mm a").format(Date.from(Instant.parse("2026-12-14T09:30:00Z")));
        assertEquals(date, text(first, R.id.pubDate));

        // audio, video, map: only on the entries that have them
        boolean[][] icons = {{true, false, false}, {false, true, false}, {false, false, true}, {false, false, false}};
        int[] ids = {R.id.entryAudioIcon, R.id.entryMovieIcon, R.id.entryGeoIcon};
        for (int i = 0; i < 4; i++) {
            for (int k = 0; k < 3; k++) {
                // isShown also checks the parents, so an icon inside a hidden container counts as
                // not shown.
                assertEquals("row " + i + " icon " + k, icons[i][k], rows.getChildAt(i).findViewById(ids[k]).isShown());
            }
        }
    }

    @Test
    public void thumbnailsShowWhenLoadedExceptTinyImages() throws Exception {
        // A 40x50 JPEG replaces news4.jpg in the served data before the app starts, which makes
        // row 3's image smaller than the thumbnail box.
        Bitmap tiny = Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(data, "images/news4.jpg"))) {
            tiny.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The 40-pixel-wide image falls short of this 60-pixel thumbnail width.
        setting("image.thumbnail.width", 60);
        startMain(R.id.feedview);
        ListView rows = waitForFirstRow("City Council Approves New Riverside Park");
        ImageCacheRef tinyRef = image("news4.jpg");
        waitFor("thumbnails", () -> {
            layout(main);
            for (int i = 0; i < 3; i++) {
                if (!rows.getChildAt(i).findViewById(R.id.entryIcon).isShown()) {
                    return false;
                }
            }
            // Masking keeps only the bits Result.MASK selects, so other flags in the result do not
            // stop the match.
            return (tinyRef.getLastResult() & Result.MASK) == Result.SUCCESS;
        });
        // the tiny image's refresh message follows its result: let it arrive and redraw the rows
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        layout(main);

        for (int i = 0; i < 3; i++) {
            assertNotNull(((ImageView) rows.getChildAt(i).findViewById(R.id.entryIcon)).getDrawable());
        }
        // The tiny image loaded successfully, yet its row hides the icon.
        assertFalse("40x50 image shown", rows.getChildAt(3).findViewById(R.id.entryIcon).isShown());
        // a 120x90 image in the 60x100 box keeps its shape
        Bitmap thumbnail = image("news1.jpg").getThumbnail().getBitmap();
        // The scale factor 60/120 = 0.5 applies to both sides, so 120x90 becomes 60x45.
        assertEquals(60, thumbnail.getWidth());
        assertEquals(45, thumbnail.getHeight());
        // news4.jpg is included because the too-small image still gets its file and its thumbnail
        // cached.
        for (String name : new String[] {"news1.jpg", "news3.png", "news4.jpg"}) {
            ImageCacheRef ref = image(name);
            assertTrue(name + " image file", ref.getFile(main).isFile());
            assertTrue(name + " thumbnail file", ref.getThumbnailFile(main).isFile());
        }
    }

    @Test
    public void thumbnailSizedImageShowsAndTheListSettles() throws Exception {
        // 100x50 at density 1 is already the 100x100 box's thumbnail size
        try (FileOutputStream out = new FileOutputStream(new File(data, "images/news1.jpg"))) {
            Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // endless image requests keep the main looper from going idle: stop its frames after a while, so
        // that the test fails rather than hangs
        Timer watchdog = new Timer(true);
        watchdog.schedule(new TimerTask() {
            @Override
            public void run() {
                // Pausing the choreographer stops frame callbacks, which ends a redraw loop so
                // that waitFor can return or time out.
                ShadowChoreographer.setPaused(true);
            }
        }, 20000);
        startMain(R.id.feedview);
        ImageView icon = waitForFirstRow("City Council Approves New Riverside Park").getChildAt(0).findViewById(R.id.entryIcon);
        waitFor("the thumbnail", () -> {
            layout(main);
            return icon.isShown();
        });
        watchdog.cancel();
        // If the watchdog fired, frames were still running after 20 seconds, meaning the list kept
        // requesting the image.
        assertFalse("main looper never went idle", ShadowChoreographer.isPaused());
        // The bitmap of the drawable on screen must not have been recycled.
        assertFalse(((BitmapDrawable) icon.getDrawable()).getBitmap().isRecycled());
    }

    private static ImageCacheRef image(String name) {
        return SystemManager.getInstance().getCacheSystem().getImageCache().get(URL + "/images/" + name);
    }
}
