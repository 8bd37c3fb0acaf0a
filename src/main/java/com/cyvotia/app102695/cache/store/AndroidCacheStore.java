package com.cyvotia.app102695.cache.store;

import android.content.Context;

import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.cache.ICacheable;
import com.cyvotia.app102695.cache.TTLCache;

import java.io.File;

/**
 * <p>This class provides a default implementation of the {@link DiskCacheStore}
 *  class, by providing the method for obtaining the handle to the storage directory.
 * </p>
 *
 * @param <K>
 * @param <T>
 * @param <C>
 * @see {@link DiskCacheStore}
 */
public class AndroidCacheStore<K extends Comparable<K>, T extends IPersistable & ICacheable<K>, C extends TTLCache<K, T>> 
        extends DiskCacheStore<K, T, C> {

    public AndroidCacheStore(String filename) {
        super(filename);
    }

    @Override
    public File getStorePath(Context context) {
        // The same directory that AndroidCachePersistable uses for per-entry files.
        return SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context);
    }


}
