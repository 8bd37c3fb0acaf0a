/*
 * Bundles a cache entry, its callback and the context into one object, so they can travel as the
 * single parameter that AsyncCacheableLoadTask reads in doInBackground.
 */
package com.cyvotia.app102695.cache.async;

import android.content.Context;

import com.cyvotia.app102695.event.ICallback;

public class CacheableLoadDataTask<T extends IAsyncCacheable<K>, C extends ICallback<T>, K extends Comparable<K>> {
    
    private C callback;
    private T cacheable;
    private Context context;

    public CacheableLoadDataTask(T cacheable, C callback, Context context) {
        this();
        this.callback = callback;
        this.cacheable = cacheable;
        this.context = context;
    }
    
    /**
     * Leaves every field null; the cacheable must be set before the task runs because the load
     * dereferences it, while a null callback is allowed.
     */
    public CacheableLoadDataTask() {
        super();
    }
    
    public C getCallback() {
        return callback;
    }
    public void setCallback(C callback) {
        this.callback = callback;
    }
    public T getCacheable() {
        return cacheable;
    }
    public void setCacheable(T cacheable) {
        this.cacheable = cacheable;
    }
    public Context getContext() {
        return context;
    }
    public void setContext(Context context) {
        this.context = context;
    }
}
