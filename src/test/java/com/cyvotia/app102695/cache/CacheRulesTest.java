/*
 * Pins down the cache rules using a stub entry and a callback recorder. Entry answers fixed result
 * codes from its local store and provider, counts provider loads and logs every evict flag passed
 * to onRemove. Calls queues callback codes so the test thread can wait for loads finished on other
 * threads. The tests cover TTL expiry and reaping, least-recently-used caps by count and by bytes,
 * remove and clear, the async cache's attempt rules, and the local-then-provider order of
 * loadData. They also cover the feed store's disk format, where each line starts with a Base64
 * class name and '|'.
 */
package com.cyvotia.app102695.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app102695.AppHarness;
import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.cache.async.AsyncTTLCache;
import com.cyvotia.app102695.cache.remote.RemoteCachePersistable;
import com.cyvotia.app102695.cache.store.DiskCacheStore;
import com.cyvotia.app102695.event.ICallback;
import com.cyvotia.app102695.feed.cache.FeedCache;
import com.cyvotia.app102695.feed.cache.FeedCacheRef;
import com.cyvotia.app102695.systems.CacheSystem;
import com.cyvotia.app102695.systems.ConnectionSystem;
import com.cyvotia.app102695.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest extends AppHarness {
    private final Context app = RuntimeEnvironment.getApplication();

    /** An entry whose local store and provider answer the codes it is given. */
    static class Entry extends RemoteCachePersistable {
        /**
         * The defaults send loadData past a missing local copy to a provider that succeeds.
         */
        int local = Result.RESULT_FAIL_NOT_FOUND;
        int remote = Result.RESULT_SUCCESS;
        /**
         * Counts only provider calls, so a local hit leaves it unchanged.
         */
        int loads;
        long size;
        boolean loaded;
        /**
         * Holds one flag per onRemove call, in call order: true where the cache evicts, false on
         * remove(key, false) and on clear.
         */
        final List<Boolean> removed = new ArrayList<>();

        Entry(String key) {
            // The key doubles as the url field inherited from the base class.
            url = key;
        }

        Entry(String key, long size) {
            this(key);
            this.size = size;
        }

        public boolean isDataLoaded(Context c) {
            return loaded;
        }

        protected <T> int loadFromLocalStore(Context c, ICallback<T> cb) {
            return local;
        }

        protected <T> int loadFromProvider(Context c, ICallback<T> cb) {
            loads++;
            return remote;
        }

        public boolean save(Context c) {
            return true;
        }

        public long getSizeInBytes(Context c) {
            return size;
        }

        public boolean onRemove(Context c, boolean evict) {
            removed.add(evict);
            return true;
        }
    }

    static class Calls<T> implements ICallback<T> {
        final BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
        /**
         * Volatile, since the callback may run on a loader thread while the test thread reads it.
         */
        volatile T last;

        public void onComplete(T result, Integer code) {
            last = result;
            codes.add(code);
        }

        public void onMessage(String text) {
        }

        int next() throws InterruptedException {
            // Waits up to 20 seconds per callback; a null poll means none came and fails the test.
            Integer code = codes.poll(20, TimeUnit.SECONDS);
            assertNotNull("no callback", code);
            return code;
        }
    }

    @Test
    public void entriesExpireAfterTheirTtlAndAreReaped() throws Exception {
        TTLCache<String, Entry> cache = new TTLCache<>(app);
        cache.setObjectFactory(Entry::new);
        // A 500 ms TTL and a 600 ms sleep: the next get finds a expired, removes it with flag true
        // and makes a new entry.
        cache.setDefaultTTL(500);
        Entry a = cache.get("a");
        assertSame(a, cache.get("a"));
        Thread.sleep(600);
        assertNotSame(a, cache.get("a"));
        assertEquals(List.of(true), a.removed);

        Entry b = new Entry("b");
        Entry c = new Entry("c");
        cache.put("b", b, 50);
        // c, put with -1, is still there once b's 50 ms have passed and the reaper has dropped b.
        cache.put("c", c, -1);
        // Reaping every 20 ms removes b without any get touching it.
        cache.setReapCycle(20);
        waitFor("reaping", () -> !cache.keySet().contains("b"));
        cache.pause();
        assertEquals(List.of(true), b.removed);
        assertTrue(cache.keySet().contains("c"));
    }

    @Test
    public void capsDropLeastRecentlyUsedEntries() {
        TTLCache<String, Entry> byCount = new TTLCache<>(app, 2);
        Entry a = new Entry("a");
        Entry b = new Entry("b");
        byCount.put("a", a);
        byCount.put("b", b);
        byCount.get("a");
        // With a cap of two, reading a made b the least recently used, so putting c drops b with
        // evict true and leaves a untouched.
        byCount.put("c", new Entry("c"));
        assertEquals(Set.of("a", "c"), byCount.keySet());
        assertEquals(List.of(true), b.removed);
        assertEquals(List.of(), a.removed);

        TTLCache<String, Entry> bySize = new TTLCache<>(app);
        bySize.setMaxCapacityBytes(100);
        Entry x = new Entry("x", 40);
        Entry y = new Entry("y", 40);
        bySize.put("x", x);
        bySize.put("y", y);
        bySize.get("x");
        // 40 + 40 = 80 fits under 100; adding z makes 120, so y, the least recently used after the
        // get on x, goes and 80 remain.
        bySize.put("z", new Entry("z", 40));
        assertEquals(Set.of("x", "z"), bySize.keySet());
        assertEquals(List.of(true), y.removed);
        // The entry just put stays even when it alone is over the cap.
        bySize.put("w", new Entry("w", 500));
        // x, the oldest, goes with evict true; z goes too, since w alone keeps the total over 100.
        assertEquals(Set.of("w"), bySize.keySet());
        assertEquals(List.of(true), x.removed);
    }

    @Test
    public void removeAndClearPassTheirFlagAndKeySetIsACopy() {
        TTLCache<String, Entry> cache = new TTLCache<>(app);
        Entry a = new Entry("a");
        Entry b = new Entry("b");
        Entry c = new Entry("c");
        cache.put("a", a);
        cache.put("b", b);
        cache.put("c", c);
        assertSame(a, cache.remove("a", false));
        // A second remove of the same key returns null and does not call onRemove again, as
        // a.removed still holds one flag.
        assertNull(cache.remove("a", true));
        assertEquals(List.of(false), a.removed);
        cache.clear();
        assertTrue(cache.keySet().isEmpty());
        // clear passes false, like remove(key, false).
        assertEquals(List.of(false), b.removed);

        cache.put("b", b);
        cache.put("c", c);
        // Removing inside the loop works because keySet returned a copy; c's flags read false from
        // the earlier clear, then true.
        for (String key : cache.keySet()) {
            cache.remove(key, true);
        }
        assertTrue(cache.keySet().isEmpty());
        assertEquals(List.of(false, true), c.removed);
    }

    @Test
    public void asyncGetFollowsLastResultAndAttempts() throws Exception {
        AsyncTTLCache<String, Entry> cache = new AsyncTTLCache<>(app);
        cache.setObjectFactory(key -> key.equals("none") ? null : new Entry(key));
        cache.setMaxAttempts(1);
        Calls<Entry> calls = new Calls<>();
        // The factory gives null for "none", so the callback gets not-found with a null result.
        cache.get("none", calls);
        assertEquals(Result.RESULT_FAIL_NOT_FOUND, calls.next());
        assertNull(calls.last);

        Entry loaded = cache.get("loaded");
        loaded.loaded = true;
        cache.get("loaded", calls);
        // An entry already marked loaded gets success-cache, and its attempts stay at 0.
        assertEquals(Result.RESULT_SUCCESS_CACHE, calls.next());
        assertEquals(0, loaded.getAttempts());

        // A success allows a new load whatever the attempts.
        Entry ok = cache.get("ok");
        for (int i = 0; i < 3; i++) {
            cache.get("ok", calls);
            assertEquals(Result.RESULT_SUCCESS, calls.next());
        }
        assertEquals(3, ok.loads);
        assertEquals(Result.RESULT_SUCCESS, ok.getLastResult());

        // A failure is retried until attempts pass maxAttempts, then the stored result comes back.
        Entry bad = cache.get("bad");
        bad.remote = Result.RESULT_FAIL_IO_ERROR;
        for (int i = 0; i < 3; i++) {
            cache.get("bad", calls);
            assertEquals(Result.RESULT_FAIL_IO_ERROR, calls.next());
        }
        // With maxAttempts 1, the first call loads and fails and the second retries at one
        // attempt. The third, at two attempts, gets the stored failure without a load.
        assertEquals(2, bad.loads);
        assertEquals(2, bad.getAttempts());
    }

    @Test
    public void feedCacheIgnoresTheLastResult() throws Exception {
        FeedCache feeds = caches();
        feeds.setMaxAttempts(1);
        Calls<FeedCacheRef> calls = new Calls<>();
        // The splash image is served, but it is not a feed.
        String notAFeed = URL + "/images/splash.png";
        for (int i = 0; i < 3; i++) {
            feeds.get(notAFeed, calls);
            // Unlike the async cache, every call loads again: three failures bring three attempts
            // despite maxAttempts 1.
            assertEquals(Result.RESULT_FAIL_BAD_FEED, calls.next());
        }
        assertEquals(3, feeds.get(notAFeed).getAttempts());
    }

    @Test
    public void loadDataTriesLocalStoreThenProvider() {
        Entry e = new Entry("e");
        e.local = Result.RESULT_SUCCESS_FILE;
        assertEquals(Result.RESULT_SUCCESS_FILE, e.loadData(app, null));
        assertEquals(0, e.loads);
        e.local = Result.RESULT_FAIL_NOT_FOUND;
        e.remote = Result.RESULT_FAIL_IO_ERROR;
        assertEquals(Result.RESULT_FAIL_IO_ERROR, e.loadData(app, null));
        // A failed provider load leaves the last provider time at -1.
        assertEquals(-1, e.getLastTimeLoadedFromProvider());
        long before = System.currentTimeMillis();
        e.remote = Result.RESULT_SUCCESS;
        assertEquals(Result.RESULT_SUCCESS, e.loadData(app, null));
        assertTrue(e.getLastTimeLoadedFromProvider() >= before);
        assertEquals(2, e.loads);

        // Expired: the provider is asked, and its failure keeps 256.
        Entry old = new Entry("old");
        old.local = Result.RESULT_SUCCESS_EXPIRED;
        old.remote = Result.RESULT_FAIL_IO_ERROR;
        // The expired local copy is still returned when the provider fails, and the call counts
        // one provider load.
        assertEquals(Result.RESULT_SUCCESS_EXPIRED, old.loadData(app, null));
        assertEquals(1, old.loads);
        assertEquals(-1, old.getLastTimeLoadedFromProvider());
        old.remote = Result.RESULT_SUCCESS;
        assertEquals(Result.RESULT_SUCCESS, old.loadData(app, null));
        assertTrue(old.getLastTimeLoadedFromProvider() >= before);

        SystemManager.getInstance().getConnectionSystem().setConnectionState(ConnectionSystem.State.AIRPLANE_MODE);
        // In airplane mode neither entry calls the provider: e fails for want of a connection, and
        // old falls back to its expired copy.
        assertEquals(Result.RESULT_FAIL_NO_CONNECTION, e.loadData(app, null));
        assertEquals(Result.RESULT_SUCCESS_EXPIRED, old.loadData(app, null));
        assertEquals(2, e.loads);
        assertEquals(2, old.loads);
    }

    @Test
    public void feedStoreSavesAndRestoresEntries() throws Exception {
        FeedCache feeds = caches();
        Calls<FeedCacheRef> calls = new Calls<>();
        String missing = URL + "/feeds/missing.xml";
        feeds.get(NEWS, calls);
        assertEquals(Result.RESULT_SUCCESS, calls.next());
        feeds.get(missing, calls);
        assertEquals(Result.RESULT_FAIL_NOT_FOUND, calls.next());
        FeedCacheRef news = feeds.get(NEWS);
        SystemManager.getInstance().getCacheSystem().save(app);
        // The feed store, feed.cache, sits beside the feed files and is gzip-compressed, with one
        // line per entry.
        File store = new File(news.getFile(app).getParentFile(), "feed.cache");
        List<String> lines;
        try (InputStream in = new GZIPInputStream(new FileInputStream(store))) {
            lines = new String(in.readAllBytes()).lines().collect(Collectors.toList());
        }
        // Two lines: the fetched feed and the missing one, whose failure is stored too.
        assertEquals(2, lines.size());

        newProcess();
        feeds = caches();
        assertEquals(Set.of(NEWS, missing), feeds.keySet());
        FeedCacheRef back = feeds.get(NEWS);
        assertEquals(NEWS, back.getUrl());
        assertEquals(Result.RESULT_SUCCESS, back.getLastResult());
        assertEquals(news.getLastTimeLoadedFromProvider(), back.getLastTimeLoadedFromProvider());
        assertEquals(Result.RESULT_FAIL_NOT_FOUND, feeds.get(missing).getLastResult());
        assertTrue(back.getFile(app).exists());
        feeds.get(NEWS, calls);
        // After the restore, the feed comes from its saved file, not the provider.
        assertEquals(Result.RESULT_SUCCESS_FILE, calls.next());

        // A line that cannot be read ends the restore; the entries read before it stay.
        String bad = Base64.encodeBytes("no.such.Entry".getBytes()) + "|";
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(store))) {
            out.write(String.join("\n", lines.get(0), bad, lines.get(1), "").getBytes());
        }
        CacheSystem cacheSystem = SystemManager.getInstance().getCacheSystem();
        assertThrows(ClassNotFoundException.class, () -> cacheSystem.restore(app));
        // Only the missing feed remains, from the first line, so restore replaced what the cache
        // held before it failed.
        assertEquals(Set.of(missing), feeds.keySet());

        // An empty value is read like the others.
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(store))) {
            // The first line gains one more pair: a Base64 key with ':' and nothing after it.
            out.write(String.join("\n", lines.get(0) + "," + Base64.encodeBytes("note".getBytes()) + ":", lines.get(1), "").getBytes());
        }
        cacheSystem.restore(app);
        assertEquals(Set.of(NEWS, missing), feeds.keySet());

        // A save that fails part way leaves the store it was to replace.
        feeds.put("bad", new FeedCacheRef() {
            {
                url = "bad";
            }

            @Override
            public Map<String, String> serialize(Context context) {
                throw new IllegalStateException("bad");
            }
        });
        // serialize throws inside save, and the exception reaches the caller.
        assertThrows(IllegalStateException.class, () -> cacheSystem.save(app));
        cacheSystem.restore(app);
        // The restored keys are those of the previous save, without the entry whose serialize
        // failed.
        assertEquals(Set.of(NEWS, missing), feeds.keySet());

        // So is a line with no values.
        DiskCacheStore<String, Entry, TTLCache<String, Entry>> blanks = new DiskCacheStore<>("blank.cache") {
            @Override
            public File getStorePath(Context context) {
                return store.getParentFile();
            }
        };
        // The store is plain text, not gzip, so the line can be written directly.
        blanks.setCompressed(false);
        Files.writeString(blanks.getCacheFile(app).toPath(), Base64.encodeBytes(Blank.class.getName().getBytes()) + "|\n");
        TTLCache<String, Entry> cache = new TTLCache<>(app);
        blanks.restore(app, cache);
        // Blank is created through its no-argument constructor and comes back under "blank", the
        // url it sets.
        assertEquals(Set.of("blank"), cache.keySet());
    }

    /** An entry the store can create by its class name. */
    public static class Blank extends Entry {
        public Blank() {
            super("blank");
        }
    }

    private FeedCache caches() throws Exception {
        SystemManager sm = SystemManager.getInstance();
        // The config, storage and cache systems are started in this order. After newProcess the
        // same call rebuilds the feed cache from the store on disk.
        sm.getConfigSystem().onCreate(app);
        sm.getStorageSystem().onCreate(app);
        sm.getCacheSystem().onCreate(app);
        return sm.getCacheSystem().getFeedCache();
    }
}
