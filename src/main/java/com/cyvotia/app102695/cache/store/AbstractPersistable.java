package com.cyvotia.app102695.cache.store;

import android.content.Context;

public abstract class AbstractPersistable implements IPersistable {

    /**
     * Default no-op. DiskCacheStore.restore calls init on each reflectively created object before
     * deserialize.
     */
    public void init(Context context) {}
    
}
