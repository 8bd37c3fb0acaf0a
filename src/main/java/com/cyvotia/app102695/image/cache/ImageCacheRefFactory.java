/*
 * Builds a new ImageCacheRef for a URL key, with the configured thumbnail size (100 by 100 by
 * default). It links the ref to the given cache so provider loads work even before the ref is put.
 */
package com.cyvotia.app102695.image.cache;

import com.cyvotia.app102695.cache.ICacheableFactory;
import com.cyvotia.app102695.config.SystemConfig;

public class ImageCacheRefFactory implements ICacheableFactory<String, ImageCacheRef> {

	private ImageCache imageCache;
	
	public ImageCacheRefFactory(ImageCache cache) {
		this.imageCache = cache;
	}
	
	@Override
	public ImageCacheRef create(String key) {
		ImageCacheRef ref = new ImageCacheRef();
		ref.setUrl(key);
		ref.setThumbnailWidth(SystemConfig.getInstance().getIntProperty("image.thumbnail.width", 100));
		ref.setThumbnailHeight(SystemConfig.getInstance().getIntProperty("image.thumbnail.height", 100));
		ref.setCache(imageCache);
		return ref;
	}

}
