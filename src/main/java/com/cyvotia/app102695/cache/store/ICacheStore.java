package com.cyvotia.app102695.cache.store;

import android.content.Context;

import com.cyvotia.app102695.cache.ICacheable;
import com.cyvotia.app102695.cache.TTLCache;

/**
 * Persists a whole cache to one store and rebuilds it from that store.
 */
public interface ICacheStore<K extends Comparable<K>, E extends ICacheable<K>, C extends TTLCache<K, E>> {
    /**
     * Restore this object from some random persistent store
     * @param context
     * @param cache the cache to restore into
     * @throws Exception
     */
    public void restore(Context context, C cache) throws Exception;
    /**
     * Save this object into some random persistent store
     * @param context
     * @param cache the cache to save by
     * @throws Exception
     */
    public void save(Context context, C cache) throws Exception;
}
