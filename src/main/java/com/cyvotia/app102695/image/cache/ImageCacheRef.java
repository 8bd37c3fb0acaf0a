package com.cyvotia.app102695.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.cache.Result;
import com.cyvotia.app102695.cache.remote.RemoteCachePersistable;
import com.cyvotia.app102695.error.ErrorHandler;
import com.cyvotia.app102695.event.ICallback;
import com.cyvotia.app102695.image.provider.ImageProviderResult;
import com.cyvotia.app102695.systems.LogSystem;
import com.cyvotia.app102695.ui.SafeBitmapDrawable;
import com.cyvotia.app102695.util.ImageUtils;
import com.cyvotia.app102695.util.Vector2D;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This is a wrapper for a cached image - an instance of this class points
 * to a cache file on disk and keeps a thumbnail of it in memory.
 * 
 */
public final class ImageCacheRef extends RemoteCachePersistable {
	
	/**
	 * Cache where the image is stored, used to reach its image provider
	 */
	private ImageCache cache;
	
	/**
	 * Dimensions of source image - may be <code>null</code> if they are
	 * not yet known.
	 */
	private Vector2D originalDimensions;
	
	/**
	 * The thumbnail created from the cache image, may be <code>null</code>
	 */
	private Bitmap thumbnail;
	private SafeBitmapDrawable thumbnailDrawable;
	
	/**
	 * The width of the thumbnail image, default to 100.
	 */
	private int thumbnailWidth = 100;
	
	/**
	 * The height of the thumbnail image, default to 100.
	 */
	private int thumbnailHeight = 100;
	
	public ImageCacheRef() {
	}
	
	/**
	 * Get the image from disk, load it into memory if required
	 */
	public final SafeBitmapDrawable getImage(Context context) {
		// This decodes the full image from disk on every call and wraps it in a new drawable each
		// time.
		Bitmap image = loadImage(context);
		if (image != null) {
			return new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), image);
		} else {
			return null;
		}
	}
	
	public final SafeBitmapDrawable getThumbnail() {
		// The drawable is built once and reused; onRemove clears it along with the bitmap.
		if (thumbnailDrawable == null && thumbnail != null) {
			thumbnailDrawable = new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), thumbnail);
		}
		return thumbnailDrawable;
	}
	
	/**
	 * Returns null when the file is missing or decoding fails; on success it records the
	 * dimensions.
	 */
	private final Bitmap loadImage(Context context) {
		File imageFile = getFile(context);
	
		Bitmap image = null;
		if (imageFile.exists()) {
			
				// try to load it; on failure the image stays null
				try {
					LogSystem.getLogger().info("Loading image from disk");
					image = ImageUtils.load(imageFile);
					setOriginalDimensions(image);
				} catch (IOException ioe) {
					ErrorHandler.handleException(ioe);
				} catch (OutOfMemoryError oome) {
					ErrorHandler.handleException(oome);
				}
				
			
		}
		
		return image;
	}
	
	/**
	 * Save the thumbnail to disk
	 * 
	 * @throws Exception
	 */
	@Override
	public synchronized boolean save(Context context) throws Exception {
		// If this was a successfully loaded thumbnail, save it...
		return saveThumbnail(context);
	}
	
	public File getThumbnailFile(Context context) {
		return new File(getFile(context).getAbsolutePath() + "_thumb");
	}
	
	/**
	 * Returns false with no thumbnail, and true without rewriting if the file already exists.
	 */
	private boolean saveThumbnail(Context context) throws IOException {
		if (thumbnail != null) {
			File thumbfile = getThumbnailFile(context);
			if (!thumbfile.exists()) {
				boolean success = false;
				
				OutputStream out = null;

				try {
					if (thumbnail != null) {
						out = new FileOutputStream(thumbfile);
						// PNG is lossless, so the quality argument of 90 has no effect.
						thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
						success = true;
					} else {
						LogSystem.getLogger().error("Thumbnail is null, but CANNOT BE!");
					}
				} finally {
					if (out != null) {
						out.close();
					}
				}
				
				return success;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}
	
	private boolean saveImage(Context context, Bitmap image) throws IOException {
		File file = getFile(context);
		boolean success = false;
		// An existing file is kept as is and counts as success.
		if (!file.exists()) {
			if (image != null) {
				OutputStream out = null;
				try {
					out = new FileOutputStream(file);
					image.compress(Bitmap.CompressFormat.PNG, 90, out);
					success = true;
				} finally {
					if (out != null) {
						out.close();
					}
				}
			}
		} else {
			success = true;
		}
		return success;
	}
	
	
	@Override
	public boolean isDataLoaded(Context context) {
		// Only the in-memory thumbnail decides whether data is loaded; the full image is never
		// kept.
		return thumbnail != null && !thumbnail.isRecycled(); 
	}

	/**
	 * On removal, try to recycle the image
	 */
	@Override
	public synchronized boolean onRemove(Context context, boolean destroy) {
		if (thumbnail != null) {
			thumbnail.recycle();
			thumbnail = null;
		} 
		
		// Cleared so that getThumbnail never returns a wrapper around the recycled bitmap.
		thumbnailDrawable = null;
		
		// delete the thumb file from disk if destroy is called
		if (destroy) {
			File thumb = getThumbnailFile(context);
			if (thumb.exists()) {
				thumb.delete();
			}
		} 
		return super.onRemove(context, destroy);
	}

	/**
	 * Loads the thumbnail from disk, or creates it from the image on disk.
	 * 
	 * Need at least an image loaded to generate a thumbnail.
	 * 
	 */
	@Override
	protected <T> int loadFromLocalStore(Context context, ICallback<T> callback) {
		int result = Result.RESULT_SUCCESS_FILE;
		File thumbFile = getThumbnailFile(context);
		try {
			// The full image is loaded even when a thumbnail file exists, which also refreshes the
			// original dimensions.
			Bitmap image = loadImage(context);
			try {
				if (thumbFile.exists()) {
					thumbnail = ImageUtils.load(thumbFile);
				} else {
					// need good stuff to create thumbnail
					if (image == null) {
						result = Result.RESULT_FAIL_NOT_FOUND;
					} else {
						thumbnail = ImageUtils.getAsThumbnail(image, getThumbnailWidth(), getThumbnailHeight());
						saveThumbnail(context);
					}
				} 
			} finally {
				if (image != null && image != thumbnail) {
					// The full image is recycled, because only the thumbnail stays in memory,
					// unless it is the thumbnail itself.
					image.recycle();
				}
			}
		} catch (IOException ioe) {
			result = Result.RESULT_FAIL_IO_ERROR;
			ErrorHandler.handleException(ioe);
		} catch (OutOfMemoryError oome) {
			result = Result.RESULT_FAIL_OUT_OF_MEMORY;
			ErrorHandler.handleException(oome);
		}
		return result;
	}

	/**
	 * Load the image from a provider
	 */
	@Override
	protected <T> int loadFromProvider(Context context, ICallback<T> callback) {
		int retVal;
		// The cache must have been set through ImageCache.put or the factory before this runs.
		if (cache.getImageProvider() != null) {
			LogSystem.getLogger().info("Loading image from provider");
			ImageProviderResult result = cache.getImageProvider().getData(context, this, callback);
			retVal = result.getResult();
			if (result.getData() != null) {
				Bitmap image = null;
				try {
					 image = result.getData();
					 if (image != null) {
						 setOriginalDimensions(image);
						 // save the image and its thumbnail
						 try {
							 saveImage(context, image);
							 thumbnail = ImageUtils.getAsThumbnail(image, getThumbnailWidth(), getThumbnailHeight());
							 saveThumbnail(context);
						 } catch (IOException ioe) {
							 // A failed save replaces the provider's result code.
							 retVal = Result.RESULT_FAIL_IO_ERROR;
							 ErrorHandler.handleException(ioe);
						 }
					 }
				} finally {
					if (image != null && image != thumbnail) {
						// The full image lives only on disk afterwards; only the thumbnail is
						// kept, and may be the image itself.
						image.recycle();
					}
				}
			} 
		} else {
			retVal = Result.RESULT_FAIL_NO_PROVIDER;
		}
		
		return retVal;
	}
	
	public final ImageCache getCache() {
		return cache;
	}
	
	/**
	 * Sets the cache that owns this reference
	 * 
	 * @param cache
	 */
	protected final void setCache(ImageCache cache) {
		this.cache = cache;
	}

	public int getThumbnailWidth() {
		return thumbnailWidth;
	}

	public void setThumbnailWidth(int thumbnailWidth) {
		this.thumbnailWidth = thumbnailWidth;
	}

	public int getThumbnailHeight() {
		return thumbnailHeight;
	}

	public void setThumbnailHeight(int thumbnailHeight) {
		this.thumbnailHeight = thumbnailHeight;
	}
	
	/**
	 * Get the original dimensions of the cached image, created empty
	 * if it has not been initialized.
	 */
	public final Vector2D getOriginalDimensions() {
		// Never returns null; before any image is loaded it returns a new Vector2D.
		if (originalDimensions == null) {
			originalDimensions = new Vector2D();
		}
		return originalDimensions;
	}
	
	/**
	 * Set the original dimensions of the image
	 * 
	 * @param image
	 */
	private final void setOriginalDimensions(Bitmap image) {
		if (image != null) {
			if (originalDimensions == null) {
				originalDimensions = new Vector2D();
			}
			
			originalDimensions.x = image.getWidth();
			originalDimensions.y = image.getHeight();
		}
	}
}
