/*
 * Builds and owns the image and feed caching pipelines. Each pipeline is an HTTP-client downloader
 * paired with a URL downloader, a provider over that pair, a cache using the provider, and a store
 * that persists the cache. Creation wires these in that order and restores both caches from their
 * stores, and destruction saves them back. onPause and onResume pause and resume both caches, and
 * destroy tears down the caches before the providers.
 */
package com.cyvotia.app102695.systems;

import android.content.Context;

import com.cyvotia.app102695.cache.store.AndroidCacheStore;
import com.cyvotia.app102695.config.SystemConfig;
import com.cyvotia.app102695.feed.FeedReader;
import com.cyvotia.app102695.feed.cache.FeedCache;
import com.cyvotia.app102695.feed.cache.FeedCacheRef;
import com.cyvotia.app102695.feed.cache.FeedCacheRefFactory;
import com.cyvotia.app102695.feed.provider.FeedProvider;
import com.cyvotia.app102695.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app102695.image.cache.ImageCache;
import com.cyvotia.app102695.image.cache.ImageCacheRef;
import com.cyvotia.app102695.image.cache.ImageCacheRefFactory;
import com.cyvotia.app102695.image.provider.ImageProvider;
import com.cyvotia.app102695.net.FallbackDownloader;
import com.cyvotia.app102695.net.HttpClientDownloader;
import com.cyvotia.app102695.net.IDownloader;
import com.cyvotia.app102695.net.URLDownloader;

public final class CacheSystem extends BaseSystem {
	
	private IDownloader imageDownloader;
	private ImageCache imageCache;
	private ImageProvider imageProvider;
	private IDownloader feedDownloader;
	private FeedCache feedCache;
	private FeedProvider feedProvider;
	private AndroidCacheStore<String, FeedCacheRef, FeedCache> feedStore;
	private AndroidCacheStore<String, ImageCacheRef, ImageCache> imageStore;
	
	public CacheSystem() {
		super();
	}

	@Override
	protected void doOnCreate(Context context) throws Exception {
		// Images and feeds get separate downloaders so each can have its own size limit.
		HttpClientDownloader imageHttpDownloader = new HttpClientDownloader(context);
		HttpClientDownloader feedHttpDownloader = new HttpClientDownloader(context);
		URLDownloader imageUrlDownloader = new URLDownloader(context);
		URLDownloader feedUrlDownloader = new URLDownloader(context);
		
		// 5MB per data element max
		imageHttpDownloader.setMaxDataSizeBytes(SystemConfig.getInstance().getLongProperty(
				"image.provider.maxDataSizeBytes", 1024 * 1024 * 5));
		feedHttpDownloader.setMaxDataSizeBytes(SystemConfig.getInstance().getLongProperty(
				"feed.provider.maxDataSizeBytes", 1024 * 1024 * 5));
		// Each URL downloader copies the limit already set on the HTTP-client downloader it is
		// paired with, so both members of a pair share one cap.
		imageUrlDownloader.setMaxDataSizeBytes(imageHttpDownloader.getMaxDataSizeBytes());
		feedUrlDownloader.setMaxDataSizeBytes(feedHttpDownloader.getMaxDataSizeBytes());
		
		// Each FallbackDownloader takes the HTTP-client downloader first and the URL downloader
		// second, and is initialised before any provider uses it.
		imageDownloader = new FallbackDownloader(imageHttpDownloader, imageUrlDownloader);
		feedDownloader = new FallbackDownloader(feedHttpDownloader, feedUrlDownloader);
		
		imageDownloader.init(context);
		feedDownloader.init(context);
		
		imageProvider = new ImageProvider(imageDownloader);
		
		imageCache = new ImageCache(context);
		imageCache.setImageProvider(imageProvider);
		// The ref factory takes the cache itself as its argument, so the cache must exist before
		// its factory is made.
		imageCache.setObjectFactory(new ImageCacheRefFactory(imageCache));
		
		imageCache.setMaxAttempts(SystemConfig.getInstance().getIntProperty("image.cache.maxAttempts", 5));
		imageCache.init(context);
		
		FeedReader feedReader = new CyvoTiaFeedReader();
		feedProvider = new FeedProvider(feedReader, feedDownloader);
		
		feedCache = new FeedCache(context);
		feedCache.setFeedProvider(feedProvider);
		feedCache.setObjectFactory(new FeedCacheRefFactory(feedCache));
		
		feedCache.setMaxAttempts(SystemConfig.getInstance().getIntProperty("feed.cache.maxAttempts", 5));
		feedCache.init(context);
		
		// The stores are named feed.cache and image.cache and are made last, because restore below
		// needs both caches already built.
		feedStore = new AndroidCacheStore<String, FeedCacheRef, FeedCache>("feed.cache");
		imageStore = new AndroidCacheStore<String, ImageCacheRef, ImageCache>("image.cache");
		
		restore(context);
	}
	
	@Override
	protected void doOnDestroy(Context context) throws Exception {
		// save depends on doOnCreate having set the stores; BaseSystem calls this only after a
		// create that returned normally.
		save(context);
	}
	
	@Override
	public void onPause(Context context) throws Exception {
		// The null checks cover a pause or resume that arrives before doOnCreate has built the
		// caches.
		if (imageCache != null) { imageCache.pause(); }
		if (feedCache != null) { feedCache.pause(); }
		
		super.onPause(context);
	}
	
	@Override
	public void onResume(Context context) throws Exception {
		if (imageCache != null) { imageCache.resume(); }
		if (feedCache != null) { feedCache.resume(); }
		
		super.onResume(context);
	}
	
	public final ImageCache getImageCache() {
		return imageCache;
	}
	
	public final FeedCache getFeedCache() {
		return feedCache;
	}
	
	public final void save(Context context) throws Exception {
		// Feeds are handled before images here and in restore, so an exception from the feed store
		// stops the image store from running.
		feedStore.save(context, feedCache);
		imageStore.save(context, imageCache);
	}
	
	public final void restore(Context context) throws Exception {
		feedStore.restore(context, feedCache);
		imageStore.restore(context, imageCache);
	}
	
	public final void destroy(Context context) throws Exception {
		if (imageCache != null) { imageCache.destroy(context); }
		if (feedCache != null) { feedCache.destroy(context); }
		if (feedProvider != null) { feedProvider.destroy(context); }
		if (imageProvider != null) { imageProvider.destroy(context); }
	}

}
