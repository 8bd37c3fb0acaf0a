/*
 * Checks the splash screen's two paths. With a splash URL it shows the image, preloads the start
 * feed into the feed cache and opens MainActivity no sooner than splash.min.ms. Without one, it
 * opens MainActivity during setup itself.
 */
package com.cyvotia.app102695;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvotia.app102695.activity.MainActivity;
import com.cyvotia.app102695.activity.SplashActivity;
import com.cyvotia.app102695.feed.cache.FeedCacheRef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppHarness {

    private static SplashActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.cyvotia.app102695", SplashActivity.class.getName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    @Test
    public void splashPreloadsStartFeedThenOpensMainNotBeforeMinimum() throws Exception {
        setting("splash.min.ms", 800);
        long start = System.currentTimeMillis();
        SplashActivity splash = launch();
        assertTrue(splash.findViewById(R.id.splash_image).isShown());

        Intent[] next = new Intent[1];
        waitFor("main to open", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // With the minimum at 800 ms, the start intent may appear no earlier than 800 ms after
        // launch began.
        assertTrue("opened too early", System.currentTimeMillis() - start >= 800);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        FeedCacheRef home = SystemManager.getInstance().getCacheSystem().getFeedCache().get(NEWS);
        assertNotNull("start feed not preloaded", home.getFeed());
        // By the time main opens, the cache already holds the News feed with its four entries.
        assertEquals(4, home.getFeed().getEntries().size());
    }

    @Test
    public void withoutSplashUrlMainOpensAtOnce() throws Exception {
        // Config is loaded here, before launch, so the splash URL can be cleared on it.
        SystemManager.getInstance().getConfigSystem().onCreate(RuntimeEnvironment.getApplication());
        SystemManager.getInstance().getConfigSystem().getAppConfig().setSplashUrl(null);

        SplashActivity splash = launch();

        assertNull(splash.findViewById(R.id.splash_image));
        // There is no wait: the intent must be recorded by the time setup returns.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("main not opened at once", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
