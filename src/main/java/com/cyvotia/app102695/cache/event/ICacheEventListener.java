/*
 * Receives notice when entries are put or read, and when a reap run starts and ends with its
 * removed count.
 */
package com.cyvotia.app102695.cache.event;

import com.cyvotia.app102695.cache.ICacheable;

public interface ICacheEventListener<K extends Comparable<K>, E extends ICacheable<K>> {

    public void onPut(E object);
    public void onGet(E object);
    public void onReapStart();
    public void onReapEnd(int reaped);
    
}
