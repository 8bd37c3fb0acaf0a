/*
 * Caches ImageCacheRef entries by string key with a time-to-live, reading its sizes and timings
 * from SystemConfig with fallback defaults. Each stored ref is linked back to this cache so it can
 * reach the shared image provider when it loads.
 */
package com.cyvotia.app102695.image.cache;

import android.content.Context;

import com.cyvotia.app102695.cache.async.AsyncTTLCache;
import com.cyvotia.app102695.config.SystemConfig;
import com.cyvotia.app102695.image.provider.ImageProvider;
import com.cyvotia.app102695.util.StorageUtils;

public class ImageCache extends AsyncTTLCache<String, ImageCacheRef> {
	
	private ImageProvider imageProvider;
	
	public ImageCache(Context context) {
		// Without configured values, the cache starts with capacity 1 and holds at most 200
		// entries.
		super(context, SystemConfig.getInstance().getIntProperty("image.cache.initialCapacity", 1), SystemConfig.getInstance().getIntProperty("image.cache.maxCapacity", 200));
	}

	@Override
	public final void init(Context context) {
		super.init(context);
		setDefaultTTL(SystemConfig.getInstance().getLongProperty("image.cache.defaultTTL", 600000L));
		// The byte cap key depends on whether external storage is available, but both keys fall
		// back to 5L*1024L*1024L = 5242880 bytes.
		if (StorageUtils.isExternalStorageAvailable()) {
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxSDCapacityBytes", 5L*1024L*1024L));
		} else {
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxCapacityBytes", 5L*1024L*1024L));
		}
		
		setReapCycle(SystemConfig.getInstance().getLongProperty("image.cache.reapCycle", 60000L));
		
	}
	
	public final ImageProvider getImageProvider() {
		return imageProvider;
	}
	
	public final void setImageProvider(ImageProvider provider) {
		this.imageProvider = provider;
	}
	
	@Override
	public boolean put(String strKey, ImageCacheRef object) {
		// The ref needs its cache set before it is stored, because ImageCacheRef.loadFromProvider
		// reads the provider through it.
		object.setCache(this);
		return super.put(strKey, object);
	}
	
	@Override
	public boolean put(String strKey, ImageCacheRef object, long ttl) {
		object.setCache(this);
		return super.put(strKey, object, ttl);
	}
}
