/*
 * Base class for the Robolectric tests. Before each test it resets the app's singletons, copies
 * stubs/data into a temporary folder and starts a FeedServer on port 8765 that serves the copy.
 * After each test it lets queued background loads finish and then stops the server. Subclasses
 * change settings only after newProcess, because it clears them. They poll for asynchronous
 * results with waitFor, which keeps running the main looper while worker threads work, and they
 * call layout so views get a real size and list rows exist to be checked.
 */
package com.cyvotia.app102695;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.cyvotia.app102695.config.SystemConfig;
import com.cyvotia.app102695.feed.FeedManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import stubserver.FeedServer;

/**
 * Starts each test as a new process would: the app's singletons empty, and the stand-in feed and
 * session server on the port the shipped config names, serving a copy of stubs/data.
 */
public abstract class AppHarness {
    public static final int PORT = 8765;
    public static final String URL = "http://localhost:" + PORT;
    public static final String NEWS = URL + "/feeds/news.xml";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected File data;
    protected FeedServer server;

    @Before
    public void startServer() throws Exception {
        // Singletons and settings are reset before the data is copied, so each test starts with no
        // systems created.
        newProcess();
        data = tmp.newFolder("data");
        Path from = new File("stubs/data").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields a directory before its contents, so each directory is created
            // before any file is copied into it.
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = data.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        server = FeedServer.start(PORT, data, "YOUR_SECRET");
    }

    @After
    public void stopServer() throws Exception {
        // Settling before the server stops lets loads still in flight finish against a live server
        // instead of a closed port.
        settle();
        server.stop();
    }

    /**
     * Lets the loads the app queued finish and deliver their messages, as they would before its
     * process ends; a message left pending would reach the next start's uncreated systems.
     */
    private static void settle() throws Exception {
        // The second round covers work that the first round's delivered messages queue in turn.
        for (int round = 0; round < 2; round++) {
            CountDownLatch queued = new CountDownLatch(1);
            // The serial executor runs tasks one at a time in order, so this marker runs only
            // after every task queued before it has finished.
            AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
            // A load that takes longer than 20 seconds fails the test here instead of blocking it.
            assertTrue(queued.await(20, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Empties the singletons, as a restart of the app's process does. */
    public static void newProcess() throws Exception {
        settle();
        SystemManager manager = SystemManager.getInstance();
        // These private fields are reached by reflection; systemMap is a Map and the other two are
        // Collections, which the instanceof check tells apart.
        for (String name : new String[] {"systemMap", "systemSet", "systemSetReversed"}) {
            Object value = field(SystemManager.class, name).get(manager);
            if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else {
                ((Collection<?>) value).clear();
            }
        }
        // The field is set with a null receiver, which works only for a static field.
        field(SystemManager.class, "initialized").set(null, false);
        field(FeedManager.class, "currentCallback").set(FeedManager.getInstance(), null);
        // Clearing the properties keeps a setting made by one test from leaking into the next.
        settings().clear();
    }

    /** Sets a key of the app's settings, as its settings asset would. */
    public static void setting(String key, Object value) throws Exception {
        // Values are stored as text, so setting("ads.enabled", false) stores "false".
        settings().setProperty(key, String.valueOf(value));
    }

    private static Properties settings() throws Exception {
        return (Properties) field(SystemConfig.class, "properties").get(SystemConfig.getInstance());
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Runs the main looper, as the device does, while the app's worker threads go on. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // The deadline uses wall-clock time because worker threads run in real time, not on the
        // looper's clock.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling first delivers any results that workers have already posted, before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            // The short sleep gives worker threads time to post more results before the next idle.
            Thread.sleep(10);
        }
    }

    /** Measures and lays the screen out at 480x800, as the window would. */
    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor to 480x800 whatever its content asks for; layout then
        // positions the children, so a ListView creates its rows.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }
}
