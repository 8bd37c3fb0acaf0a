/*
 * Adds what the async cache needs to a cacheable: a loaded check, a load that returns a result
 * code, the last result, and an attempt counter.
 */
package com.cyvotia.app102695.cache.async;

import android.content.Context;

import com.cyvotia.app102695.cache.ICacheable;
import com.cyvotia.app102695.event.ICallback;

public interface IAsyncCacheable<K extends Comparable<K>> extends ICacheable<K> {

    public abstract boolean isDataLoaded(Context context);
    public abstract <T> int loadData(Context context, ICallback<T> callback);
    public int getLastResult();
    public void setLastResult(int result);
    public int getAttempts();
    public void incrementAttempts();

}
