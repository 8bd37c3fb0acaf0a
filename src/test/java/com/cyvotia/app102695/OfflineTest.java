/*
 * Checks how the connection state follows system broadcasts, and what the main screen loads
 * without a connection. airplaneMode writes the global setting, broadcasts the change and idles
 * the main looper, so the app's receiver runs before the next assertion. The offline test first
 * lets the News feed load online, changes its source, then starts a new process in airplane mode.
 * The old title there shows the feed came from its cached file, and a section never loaded ends on
 * the error view.
 */
package com.cyvotia.app102695;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app102695.activity.MainActivity;
import com.cyvotia.app102695.systems.ConnectionSystem.State;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest extends AppHarness {
    private final Application app = RuntimeEnvironment.getApplication();

    private void airplaneMode(int on) throws Exception {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static State state() {
        return SystemManager.getInstance().getConnectionSystem().getConnectionState();
    }

    private MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView rows = main.findViewById(R.id.feedview);
        // The screen counts as ready once the feed list has an adapter holding the four News
        // entries.
        waitFor("home feed", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        return main;
    }


    @Test
    public void airplaneModeBroadcastSetsConnectionState() throws Exception {
        startMain();
        assertEquals(State.CONNECTED, state());
        airplaneMode(1);
        assertEquals(State.AIRPLANE_MODE, state());
        airplaneMode(0);
        assertEquals(State.CONNECTED, state());

        // EXTRA_NO_CONNECTIVITY set to true reads as disconnected; the same action without it
        // reads as connected again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.DISCONNECTED, state());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.CONNECTED, state());
    }

    @Test
    public void offlineLoadsCachedFeedFromItsFileAndFailsUncachedOne() throws Exception {
        startMain();
        File news = new File(data, "feeds/news.xml");
        // A load from the source would now show Online in place of New Riverside.
        Files.writeString(news.toPath(), Files.readString(news.toPath()).replace("New Riverside", "Online"));
        newProcess();
        // Airplane mode is set after newProcess and before MainActivity starts, so the new start
        // begins offline.
        airplaneMode(1);
        MainActivity main = startMain();
        assertEquals(State.AIRPLANE_MODE, state());
        layout(main);
        ListView rows = main.findViewById(R.id.feedview);
        assertEquals("City Council Approves New Riverside Park",
                ((TextView) rows.getChildAt(0).findViewById(R.id.entryTitle)).getText().toString());

        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        // The section at position 1 was never loaded, so with no connection the flipper must end
        // on the error view.
        waitFor("error view", () -> flipper.getCurrentView().getId() == R.id.errorview);
        assertEquals(main.getString(R.string.RESULT_FAIL_NO_CONNECTION),
                ((TextView) main.findViewById(R.id.error_text)).getText().toString());
    }
}
