/*
 * Adds a callback-based get to the time-to-live cache. From an entry's last load result and
 * attempt count, get either answers at once or starts a background load through
 * AsyncCacheableLoadTask. The callback runs on the caller's thread when the answer is immediate
 * and on a background thread when a load is started. Only the most recently started load is kept,
 * for cancelLast.
 */
package com.cyvotia.app102695.cache.async;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app102695.cache.Result;
import com.cyvotia.app102695.cache.TTLCache;
import com.cyvotia.app102695.event.ICallback;
import com.cyvotia.app102695.systems.LogSystem;

public class AsyncTTLCache<K extends Comparable<K>, E extends IAsyncCacheable<K>> extends TTLCache<K, E> {

    private AsyncTask<CacheableLoadDataTask<E, ICallback<E>, K>, Integer, Integer> lastTask;
    /**
     * A value of zero or less turns off the attempt limit in get.
     */
    private int maxAttempts = 5;
    
    public AsyncTTLCache(Context context, int initialCapacity, int maxSize) {
        super(context, initialCapacity, maxSize);
    }

    public AsyncTTLCache(Context context, int maxSize) {
        super(context, maxSize);
    }

    public AsyncTTLCache(Context context) {
        super(context);
    }

    public final void cancelLast() {
        if (lastTask != null && !lastTask.isCancelled()) {
            // Passing true lets the running load be interrupted; tasks started before the last one
            // are not tracked and keep running.
            lastTask.cancel(true);
        }
    }

    /**
     * You must handle the thread switch, IE you cannot update a UI thread directly in the onComplete() method
     * @param key the key to the item in the cache
     * @param callback the callback
     */
    public void get(K key, ICallback<E> callback) {
        E object = super.get(key);
        if (object != null) {
            int lastResult = object.getLastResult();
            boolean okToGo = ignoreLastResult();
            if (!okToGo) {
                // Only a last result with the SUCCESS bit and without the RESULT_FAIL bit passes.
                // For example, RESULT_SUCCESS_CACHE passes and RESULT_FAIL_UNKNOWN does not.
                okToGo = (lastResult & Result.MASK) == Result.SUCCESS;
                if (!okToGo) {
                    // Example with the default limit of 5: a failed entry with 5 attempts is
                    // loaded again, while one with 6 gets its last failure result back with no new
                    // load.
                    if(maxAttempts > 0 && object.getAttempts() > maxAttempts) {
                        okToGo = false;
                        LogSystem.getLogger().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
                    }
                    else {
                        okToGo = true;
                    }
                }
            }
            
            if (okToGo) {
                if (object.isDataLoaded(context)) {
                    callback.onComplete(object, Result.RESULT_SUCCESS_CACHE);
                }
                else {
                    // Attempts are counted only here, when a load is actually started, so cache
                    // hits never raise the count.
                    object.incrementAttempts();
                    lastTask = new AsyncCacheableLoadTask<E, K, ICallback<E>>().execute(new CacheableLoadDataTask<E, ICallback<E>, K>(object, callback, context));
                }
            }
            else {
                callback.onComplete(object, lastResult);
            }
        }
        else {
            // The callback is called here and on the immediate paths without a null check, so it
            // must not be null when get answers at once.
            callback.onComplete(null, Result.RESULT_FAIL_NOT_FOUND);
        }
    }

    protected boolean ignoreLastResult() {
        return false;
    }

    public final int getMaxAttempts() {
        return maxAttempts;
    }

    public final void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

}
