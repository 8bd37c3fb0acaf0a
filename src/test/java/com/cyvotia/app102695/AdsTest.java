/*
 * Robolectric tests of the banner slot at ad_marker. With the default config the slot holds a
 * debug banner image. With the millennial ad type it holds an MMAdView, whose ad requests are
 * counted through its log tag. With ads disabled or no ad type, the slot is hidden and the content
 * gets a bottom margin instead. The harness resets the app's singletons first, so adType must run
 * before the activity is built.
 */
package com.cyvotia.app102695;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.cyvotia.app102695.activity.MainActivity;
import com.millennialmedia.android.MMAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppHarness {

    /**
     * Runs the config system's onCreate on the test application first, so getAppConfig has been
     * loaded before the ad type is set on it.
     */
    private static void adType(String type) throws Exception {
        SystemManager.getInstance().getConfigSystem().onCreate(RuntimeEnvironment.getApplication());
        SystemManager.getInstance().getConfigSystem().getAppConfig().setAdType(type);
    }

    private static int adCalls() {
        // Each line logged under the MMAdView tag counts as one ad request, and the first one
        // names the debug ad id.
        return ShadowLog.getLogsForTag("MMAdView").size();
    }


    @Test
    public void debugBannerFillsTheAdMarker() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout marker = main.findViewById(R.id.ad_marker);
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertEquals(1, marker.getChildCount());
        ImageView banner = (ImageView) marker.getChildAt(0);
        assertEquals(R.drawable.banner, shadowOf(banner.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void millennialAdIsCalledAtStartSectionChangeAndRefresh() throws Exception {
        adType("millennial");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout marker = main.findViewById(R.id.ad_marker);
        assertTrue(marker.getChildAt(0) instanceof MMAdView);
        assertEquals(1, adCalls());
        assertEquals("callForAd cyvotia-debug", ShadowLog.getLogsForTag("MMAdView").get(0).msg);

        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
        assertEquals(2, adCalls());
        // A PopupMenu supplies a real Menu for onCreateOptionsMenu to fill, so the refresh item
        // can be found by id and selected, which makes the third call.
        Menu menu = new PopupMenu(main, marker).getMenu();
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(R.id.mnu_refresh));
        assertEquals(3, adCalls());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void withoutAdsTheMarkerHidesAndContentGetsBottomMargin() throws Exception {
        // The two runs cover the two ways to switch ads off: run 0 through the ads.enabled setting
        // and run 1 through a null ad type. newProcess resets the singletons and settings between
        // them.
        for (int run = 0; run < 2; run++) {
            newProcess();
            if (run == 0) {
                setting("ads.enabled", false);
            } else {
                adType(null);
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(View.GONE, main.findViewById(R.id.ad_marker).getVisibility());
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)
                    main.findViewById(R.id.main_content_flipper).getLayoutParams();
            assertEquals(48, lp.bottomMargin); // 32dip at hdpi's density 1.5
        }
    }
}
