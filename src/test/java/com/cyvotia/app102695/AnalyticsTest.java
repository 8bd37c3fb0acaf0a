/*
 * Checks the Flurry calls the app makes, read back from the FlurryAgent log tag. Starting
 * MainActivity opens one session with the debug Flurry id, pausing and stopping it ends the
 * session, and ErrorHandler reports a handled exception as onError. With flurry.enabled set to
 * false, none of these calls log.
 */
package com.cyvotia.app102695;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app102695.activity.MainActivity;
import com.cyvotia.app102695.error.ErrorHandler;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends AppHarness {

    private static List<String> flurry() {
        return ShadowLog.getLogsForTag("FlurryAgent").stream().map(log -> log.msg).collect(Collectors.toList());
    }


    @Test
    public void sessionFollowsStartAndStopAndErrorsAreReported() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(List.of("onStartSession CYVOTIA_DEBUG_FLURRY_ID"), flurry());
        main.pause().stop();
        // The log accumulates across the test, so the end call is the second line and the error
        // report is the third.
        assertEquals("onEndSession", flurry().get(1));
        ErrorHandler.handleException(new Exception("boom"));
        assertTrue(flurry().toString(), flurry().get(2).startsWith("onError boom Exception "));
    }

    @Test
    public void disabledFlurryHearsNothing() throws Exception {
        // The harness has cleared the settings, so this key must be set before the activity is
        // built for the app to read it.
        setting("flurry.enabled", false);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        ErrorHandler.handleException(new Exception("boom"));
        assertEquals(List.of(), flurry());
    }
}
