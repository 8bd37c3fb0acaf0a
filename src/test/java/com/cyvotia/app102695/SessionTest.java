/*
 * Checks the session report made at each start of MainActivity. While the stub server accepts it,
 * the session file is deleted once sent. While the server answers 403, the file stays and is sent
 * with the new session at the next start. Each test gives the device a fixed ANDROID_ID, so the
 * sent query starts with a known prefix.
 */
package com.cyvotia.app102695;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.cyvotia.app102695.activity.MainActivity;
import com.cyvotia.app102695.session.Session;
import com.cyvotia.app102695.util.Base64;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppHarness {
    /**
     * Only this prefix is compared, so whatever follows k= may vary.
     */
    private static final String SENT = "udid=device-42&app=102695&build=1&k=";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
    }

    private File[] sessionFiles() {
        // Session files are those in the app's files directory whose names start with session_.
        return app.getFilesDir().listFiles((dir, name) -> name.startsWith("session_"));
    }

    private void restartServer(String secret) throws Exception {
        server.stop();
        server = FeedServer.start(PORT, data, secret);
    }


    @Test
    public void startSendsSessionAndDeletesItWhenAccepted() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("session sent", () -> server.getSessions().size() == 1 && sessionFiles().length == 0);
        assertTrue(server.getSessions().get(0), server.getSessions().get(0).startsWith(SENT));
    }

    @Test
    public void refusedSessionStaysAndIsSentAtNextStart() throws Exception {
        // A server started with a different secret answers the session with 403.
        restartServer("ANOTHER_SECRET");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("403 answer", () -> ShadowLog.getLogsForTag("CyvoTia").stream()
                .anyMatch(log -> log.msg.contains("responded with [403]")));
        assertEquals(1, sessionFiles().length);
        File unsent = sessionFiles()[0];
        // it saves again, and an empty value in its file reads back
        Session session = new Session(unsent.getName());
        // A Session named after the kept file must restore and save again before the file gets one
        // extra pair: a Base64 key with ':' and no value.
        assertTrue(session.restore(app) && session.save(app));
        Files.writeString(unsent.toPath(), Base64.encodeBytes("note".getBytes()) + ":\n", StandardOpenOption.APPEND);

        restartServer("YOUR_SECRET");
        newProcess();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Two sessions arrive: the one kept from the refused start and the new start's own. Both
        // files are gone afterwards.
        waitFor("both sessions sent", () -> server.getSessions().size() == 2 && sessionFiles().length == 0);
        assertTrue(server.getSessions().stream().allMatch(query -> query.startsWith(SENT)));
        assertTrue(!unsent.exists());
    }
}
