/*
 * Keeps cacheable entries in an access-ordered map, each wrapped in a Holder that carries its
 * expiry time. get refreshes recency, drops an expired hit and falls back to the factory on a
 * miss. put replaces any old entry, notifies the new one and then trims to the caps. Entries learn
 * of every change through onGet, onPut and onRemove, whose flag says whether their files go too.
 * The reaping timer runs only between resume and pause, and setReapCycle restarts it.
 */
package com.cyvotia.app102695.cache;

import android.content.Context;

import com.cyvotia.app102695.error.ErrorHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

/**
 * An in-memory cache of entries by key. Each entry may expire after its time to live (-1: never),
 * the entry count and the entries' summed size are capped by dropping the least recently used
 * ones, and a daemon timer reaps expired entries every reap cycle (-1: no reaping). Every access
 * is synchronized, since loads work on entries from worker threads.
 */
public class TTLCache<K extends Comparable<K>, E extends ICacheable<K>> {

    /**
     * Passed to every entry callback; init replaces it.
     */
    protected Context context;

    /**
     * Access-ordered, so the first entry is the least recently used.
     */
    private final LinkedHashMap<K, Holder<E>> entries;
    /**
     * Zero or less means no cap on the count; the one-argument constructor gives -1.
     */
    private final int maxSize;
    private ICacheableFactory<K, E> objectFactory;
    private long defaultTTL = -1;
    private long maxCapacityBytes = -1;
    private long reapCycle = -1;
    private Timer reaper;

    public TTLCache(Context context, int initialCapacity, int maxSize) {
        this.context = context;
        this.maxSize = maxSize;
        // Math.max keeps a capacity of 0 or less from reaching the map. The true flag picks access
        // order, so each get moves its key to the end.
        this.entries = new LinkedHashMap<K, Holder<E>>(Math.max(initialCapacity, 1), 0.75f, true);
    }

    public TTLCache(Context context, int maxSize) {
        this(context, 16, maxSize);
    }

    public TTLCache(Context context) {
        this(context, 16, -1);
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * The entry for the key. A key not held gets a new entry from the factory, which is put; an
     * expired entry is dropped with its files first. Null only when the factory gives none.
     */
    public synchronized E get(K key) {
        Holder<E> holder = entries.get(key);
        // An expired hit is removed with its files, then handled as a miss.
        if (holder != null && holder.isExpired(System.currentTimeMillis())) {
            remove(key, true);
            holder = null;
        }
        E object;
        if (holder != null) {
            object = holder.object;
            object.onGet(context);
        } else {
            // On a miss with no factory, null is returned and nothing is put.
            object = objectFactory != null ? objectFactory.create(key) : null;
            if (object != null) {
                // The new entry gets the default TTL, and putting it may trim older entries.
                put(key, object);
            }
        }
        return object;
    }

    public boolean put(K key, E object) {
        return put(key, object, defaultTTL);
    }

    public synchronized boolean put(K key, E object, long ttl) {
        // A ttl of 0 or less stores -1, which never expires. For example, ttl 60000 at time T
        // stores T+60000.
        Holder<E> old = entries.put(key, new Holder<E>(object, ttl > 0 ? System.currentTimeMillis() + ttl : -1));
        // The replaced entry is told it was removed without eviction, unless the same object is
        // being put again.
        if (old != null && old.object != object) {
            old.object.onRemove(context, false);
        }
        object.onPut(context, key);
        // Trimming runs after onPut, so the new entry's size is counted.
        trim(key);
        return true;
    }

    /**
     * Drops the least recently used entries, with their files, until the count and size caps
     * hold; the entry just put stays.
     */
    private void trim(K keep) {
        // The sizes are summed once; each dropped entry's size is taken off the sum.
        long bytes = 0;
        // The sizes are summed only when a byte cap is set; otherwise bytes stays 0 and only the
        // count cap can apply.
        if (maxCapacityBytes > 0) {
            for (Holder<E> holder : entries.values()) {
                bytes += holder.object.getSizeInBytes(context);
            }
        }
        Iterator<Map.Entry<K, Holder<E>>> it = entries.entrySet().iterator();
        // Stops before the last entry. For example, with maxSize 2 and A, B, C, where C was just
        // put, A is dropped, the size becomes 2 and the loop ends.
        while (it.hasNext() && entries.size() > 1 && isOverCapacity(bytes)) {
            Map.Entry<K, Holder<E>> eldest = it.next();
            // The key just put is stepped over even when it comes first.
            if (eldest.getKey().compareTo(keep) != 0) {
                bytes -= eldest.getValue().object.getSizeInBytes(context);
                it.remove();
                // The entry leaves the map before onRemove runs, with true so its files go too.
                eldest.getValue().object.onRemove(context, true);
            }
        }
    }

    private boolean isOverCapacity(long bytes) {
        // Each cap applies only when it is positive; either one alone can force a drop.
        return (maxSize > 0 && entries.size() > maxSize) || (maxCapacityBytes > 0 && bytes > maxCapacityBytes);
    }

    /**
     * Drops the entry; with true it deletes its files too.
     */
    public synchronized E remove(K key, boolean evict) {
        Holder<E> holder = entries.remove(key);
        if (holder == null) {
            return null;
        }
        holder.object.onRemove(context, evict);
        return holder.object;
    }

    /**
     * Empties the cache and keeps the entries' files.
     */
    public synchronized void clear() {
        for (Holder<E> holder : entries.values()) {
            holder.object.onRemove(context, false);
        }
        entries.clear();
    }

    /**
     * A copy of the keys, safe to iterate while the cache changes.
     */
    public synchronized Set<K> keySet() {
        // The copy is sorted by the keys' natural order.
        return new TreeSet<K>(entries.keySet());
    }

    /**
     * Removes the expired entries with their files and returns how many went.
     */
    public synchronized int reap() {
        long now = System.currentTimeMillis();
        // Keys are collected first and removed afterwards, because removing while iterating the
        // entry set would break the iterator.
        List<K> expired = new ArrayList<K>();
        for (Map.Entry<K, Holder<E>> entry : entries.entrySet()) {
            if (entry.getValue().isExpired(now)) {
                expired.add(entry.getKey());
            }
        }
        for (K key : expired) {
            remove(key, true);
        }
        return expired.size();
    }

    public synchronized void pause() {
        if (reaper != null) {
            reaper.cancel();
            reaper = null;
        }
    }

    public synchronized void resume() {
        pause();
        if (reapCycle > 0) {
            // A daemon timer does not keep the process alive. Its first run comes one cycle after
            // scheduling.
            reaper = new Timer("TTLCache reaper", true);
            reaper.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Catching keeps one failing reap from ending the timer thread and with it all
                    // later reaps.
                    try {
                        reap();
                    } catch (Exception e) {
                        ErrorHandler.handleException(e);
                    }
                }
            }, reapCycle, reapCycle);
        }
    }

    /**
     * Stops the reaping and removes every entry with its files.
     */
    public synchronized void destroy(Context context) {
        pause();
        // The loop walks the copy from keySet, because remove changes the map.
        for (K key : keySet()) {
            remove(key, true);
        }
    }

    public final synchronized void setDefaultTTL(long defaultTTL) {
        this.defaultTTL = defaultTTL;
    }

    public final synchronized void setMaxCapacityBytes(long maxCapacityBytes) {
        this.maxCapacityBytes = maxCapacityBytes;
    }

    /**
     * Restarts the reaping with the new cycle.
     */
    public final synchronized void setReapCycle(long reapCycle) {
        this.reapCycle = reapCycle;
        resume();
    }

    public final synchronized void setObjectFactory(ICacheableFactory<K, E> objectFactory) {
        this.objectFactory = objectFactory;
    }

    private static final class Holder<E> {
        final E object;
        final long expiresAt;

        Holder(E object, long expiresAt) {
            this.object = object;
            this.expiresAt = expiresAt;
        }

        boolean isExpired(long now) {
            // -1 never expires. The comparison is strict, so an entry is still valid at exactly
            // expiresAt.
            return expiresAt > 0 && now > expiresAt;
        }
    }
}
