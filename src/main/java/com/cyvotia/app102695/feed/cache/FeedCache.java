/*
 * Caches feed entries by string key on top of the async TTL cache. The initial and maximum entry
 * counts come from SystemConfig when the cache is constructed. init then sets the default TTL, the
 * byte limit and the reap cycle. Each entry put into the cache is bound back to it, so the entry
 * can reach the FeedProvider held here when it loads.
 */
package com.cyvotia.app102695.feed.cache;

import android.content.Context;

import com.cyvotia.app102695.cache.async.AsyncTTLCache;
import com.cyvotia.app102695.config.SystemConfig;
import com.cyvotia.app102695.feed.provider.FeedProvider;
import com.cyvotia.app102695.util.StorageUtils;

public class FeedCache extends AsyncTTLCache<String, FeedCacheRef> {

    private FeedProvider feedProvider;

    public FeedCache(Context context){
        super(context,
                SystemConfig.getInstance().getIntProperty("feed.cache.initialCapacity",1),
                SystemConfig.getInstance().getIntProperty("feed.cache.maxCapacity",200));
    }
    
    public final FeedProvider getFeedProvider() {
        return feedProvider;
    }

    public final void setFeedProvider(FeedProvider feedProvider) {
        this.feedProvider = feedProvider;
    }

    public void init(Context ctx) {
        super.init(ctx);

        setDefaultTTL(SystemConfig.getInstance().getLongProperty("feed.cache.defaultTTL", -1L));

        // The byte limit is read from a different property depending on whether external storage
        // is available. Both properties default to 5 * 1024 * 1024 = 5242880 bytes.
        if(StorageUtils.isExternalStorageAvailable()) {
            setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxSDCapacityBytes", 5 * 1024 * 1024));
        } else {
            setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxCapacityBytes", 5 * 1024 * 1024));
        }

        // A default of -1 applies to both the TTL and the reap cycle when their properties are
        // absent.
        setReapCycle(SystemConfig.getInstance().getLongProperty("feed.cache.reapCycle", -1L));
    }

    @Override
    public boolean put(String key, FeedCacheRef feedCacheRef) {
    	// The entry is bound before the superclass stores it, so any load the store triggers
    	// already sees this cache's provider.
    	feedCacheRef.setCache(this);
        return super.put(key, feedCacheRef);
    }

    @Override
    public boolean put(String key, FeedCacheRef feedCacheRef, long ttl) {
    	feedCacheRef.setCache(this);
        return super.put(key, feedCacheRef, ttl);
    }

    @Override
    protected boolean ignoreLastResult() {
        return true;
    }
}
