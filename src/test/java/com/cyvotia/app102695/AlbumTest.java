/*
 * Robolectric tests of the photo album. Tapping the Photos section shows a grid of thumbnails, and
 * tapping one starts AlbumImageActivity with the image URL and caption. That activity shows the
 * full-size image, or an error view for a missing image. Native graphics mode decodes images to
 * real bitmaps, so their sizes can be compared with the files the stub server serves from the
 * harness's data folder. The viewer's ViewFlipper stays on child 0 until loading ends, then shows
 * child 1 for the image or child 2 for the error.
 */
package com.cyvotia.app102695;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.cyvotia.app102695.activity.AlbumImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest extends MainActivityHarness {

    @Test
    public void photosSectionShowsThumbnailGridAndTapOpensImage() throws Exception {
        startMain(R.id.feedview);
        clickSection("Photos");
        waitForView(R.id.albumview);
        GridView grid = main.findViewById(R.id.albumview);
        // Thumbnails arrive from worker threads, so the grid is laid out again on each poll until
        // it has four children and each of them has a drawable and is shown.
        waitFor("album thumbnails", () -> {
            layout(main);
            for (int i = 0; i < 4; i++) {
                if (grid.getChildCount() < 4 || ((ImageView) grid.getChildAt(i)).getDrawable() == null
                        || !grid.getChildAt(i).isShown()) {
                    return false;
                }
            }
            return true;
        });
        assertEquals("Photos", text(R.id.sliderText));

        // Position 1 is the second photo, so the intent must carry photo2.jpg and its caption.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(URL + "/images/photo2.jpg", intent.getStringExtra("url"));
        assertEquals("Morning Fog in the Valley", intent.getStringExtra("caption"));

        ActivityController<AlbumImageActivity> viewer = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup();
        AlbumImageActivity image = viewer.get();
        waitForChild(image, 1);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) image.findViewById(R.id.album_image)).getDrawable();
        // Comparing against the served file's own dimensions checks that the viewer shows the full
        // image, not a thumbnail.
        BufferedImage full = ImageIO.read(new File(data, "images/photo2.jpg"));
        assertEquals(full.getWidth(), shown.getBitmap().getWidth());
        assertEquals(full.getHeight(), shown.getBitmap().getHeight());
        assertEquals("Morning Fog in the Valley", text(image.findViewById(R.id.album_image_view), R.id.album_caption));

        // a second viewer keeps its image when the first one goes away
        AlbumImageActivity second = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup().get();
        waitForChild(second, 1);
        // destroy runs only after the second viewer has its image, so any recycling done on
        // destroy would hit a bitmap that is already on screen.
        viewer.destroy();
        assertFalse(((BitmapDrawable) ((ImageView) second.findViewById(R.id.album_image)).getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void imageThatIsNotFoundShowsErrorView() throws Exception {
        startMain(R.id.feedview);
        Intent intent = new Intent(main, AlbumImageActivity.class)
                .putExtra("url", URL + "/images/missing.jpg").putExtra("caption", "Missing");

        AlbumImageActivity image = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup().get();

        waitForChild(image, 2);
    }

    private static void waitForChild(AlbumImageActivity image, int child) throws InterruptedException {
        ViewFlipper flipper = image.findViewById(R.id.album_content_flipper);
        // Waiting for any child other than 0 and then asserting the exact one makes a wrong
        // outcome fail at once instead of timing out.
        waitFor("album flipper child " + child, () -> flipper.getDisplayedChild() != 0);
        assertEquals(child, flipper.getDisplayedChild());
    }
}
