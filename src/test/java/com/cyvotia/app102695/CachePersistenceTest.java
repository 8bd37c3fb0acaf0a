/*
 * Tests that the app's feed and image caches survive a restart and expire as configured. One run
 * loads the home feed and the first row's thumbnail, and destroying the activity writes feed.cache
 * and image.cache next to the cached files. After newProcess, the next start restores them even
 * with the server stopped. Small image TTL and reap-cycle settings make cached images and their
 * files disappear. A cached feed whose file is older than feed.max.life is fetched again from the
 * server.
 */
package com.cyvotia.app102695;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app102695.activity.MainActivity;
import com.cyvotia.app102695.image.cache.ImageCacheRef;
import com.cyvotia.app102695.systems.CacheSystem;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CachePersistenceTest extends AppHarness {
    private static final String IMAGE = URL + "/images/news1.jpg";
    private final Application app = RuntimeEnvironment.getApplication();

    private static CacheSystem cache() {
        return SystemManager.getInstance().getCacheSystem();
    }

    private static ActivityController<MainActivity> start() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView rows = main.get().findViewById(R.id.feedview);
        // The News feed has four entries, so a count of 4 means the feed has reached the adapter.
        waitFor("home feed", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        return main;
    }

    private static String firstTitle(MainActivity main) {
        // Rows exist only after layout, so layout runs before child 0 is read.
        layout(main);
        ListView rows = main.findViewById(R.id.feedview);
        return ((TextView) rows.getChildAt(0).findViewById(R.id.entryTitle)).getText().toString();
    }

    /** Starts the app, lets the first row's thumbnail load, and closes the app. */
    private ImageCacheRef loadThumbnailAndClose() throws Exception {
        ActivityController<MainActivity> main = start();
        // Layout creates the visible rows, and their thumbnails start loading; once the thumbnail
        // file exists, the image has been fetched and written.
        layout(main.get());
        ImageCacheRef image = cache().getImageCache().get(IMAGE);
        waitFor("thumbnail", () -> image.getThumbnailFile(app).exists());
        // The teardown goes all the way to destroy, which is when the cache indexes are saved.
        main.pause().stop().destroy();
        return image;
    }


    @Test
    public void destroySavesTheIndexesAndTheNextStartShowsTheCacheWithoutServer() throws Exception {
        ImageCacheRef image = loadThumbnailAndClose();
        File dir = image.getFile(app).getParentFile();
        assertTrue(new File(dir, "feed.cache").exists() && new File(dir, "image.cache").exists());

        newProcess();
        // With the server stopped, any title shown must come from the cache.
        server.stop();
        MainActivity main = start().get();
        assertTrue(cache().getImageCache().keySet().contains(IMAGE));
        ImageCacheRef restored = cache().getImageCache().get(IMAGE);
        // A load time above 0 shows that the restored entries kept their metadata, not only their
        // keys.
        assertTrue(restored.getLastTimeLoadedFromProvider() > 0);
        assertTrue(cache().getFeedCache().get(NEWS).getLastTimeLoadedFromProvider() > 0);
        assertTrue(image.getFile(app).exists() && image.getThumbnailFile(app).exists());
        assertEquals("City Council Approves New Riverside Park", firstTitle(main));
    }

    @Test
    public void imagesPastTheirTtlAreReapedWithTheirFiles() throws Exception {
        ImageCacheRef image = loadThumbnailAndClose();
        newProcess();
        // Small TTL and reap-cycle values make the image loaded in the previous run expire and be
        // reaped soon after this start.
        setting("image.cache.defaultTTL", 200);
        setting("image.cache.reapCycle", 100);
        ActivityController<MainActivity> main = start();
        waitFor("reaped", () -> !image.getFile(app).exists() && !image.getThumbnailFile(app).exists()
                && !cache().getImageCache().keySet().contains(IMAGE));
        main.pause();
    }

    @Test
    public void feedOlderThanMaxLifeReloadsFromServer() throws Exception {
        ActivityController<MainActivity> first = start();
        File cached = cache().getFeedCache().get(NEWS).getFile(app);
        first.pause().stop().destroy();
        File news = new File(data, "feeds/news.xml");
        // Changing the served title tells a reload apart from the cache, because only a fresh
        // fetch shows "Fresh".
        Files.writeString(news.toPath(), Files.readString(news.toPath()).replace("New Riverside", "Fresh"));
        // The cached file is backdated by 60000 ms, more than the 30000 feed.max.life set below,
        // so the feed counts as too old.
        assertTrue(cached.setLastModified(System.currentTimeMillis() - 60000));

        newProcess();
        setting("feed.max.life", 30000);
        assertEquals("City Council Approves Fresh Park", firstTitle(start().get()));
    }
}
