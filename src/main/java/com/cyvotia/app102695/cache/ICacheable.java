/*
 * Cache entry keyed by a comparable key, with hooks run on put, get and removal, plus a byte-size
 * report.
 */
package com.cyvotia.app102695.cache;

import android.content.Context;

public interface ICacheable<K extends Comparable<K>> {
    public K getKey();
    
    public boolean onPut(Context context, K key);
    public boolean onGet(Context context);
    public boolean onRemove(Context context, boolean evict);
    
    public long getSizeInBytes(Context context);
}
