/*
 * Builds FeedCacheRef entries for a URL key, each already bound to one FeedCache so it can reach
 * that cache's provider before being put.
 */
package com.cyvotia.app102695.feed.cache;

import com.cyvotia.app102695.cache.ICacheableFactory;

public class FeedCacheRefFactory implements ICacheableFactory<String, FeedCacheRef> {

    private FeedCache feedCache;

    public FeedCacheRefFactory(FeedCache feedCache) {
        this.feedCache = feedCache;
    }

    public FeedCacheRef create(String url) {
        FeedCacheRef feedCacheRef = new FeedCacheRef();
        feedCacheRef.setUrl(url);
        feedCacheRef.setCache(feedCache);
        return feedCacheRef;
    }

}
