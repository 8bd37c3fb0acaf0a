/*
 * Decodes a downloaded image stream into a Bitmap for an ImageCacheRef and records a result code
 * in the ImageProviderResult.
 */
package com.cyvotia.app102695.image.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app102695.cache.Result;
import com.cyvotia.app102695.error.ErrorHandler;
import com.cyvotia.app102695.image.cache.ImageCacheRef;
import com.cyvotia.app102695.io.PatchInputStream;
import com.cyvotia.app102695.net.IDownloader;
import com.cyvotia.app102695.provider.UrlDataProvider;

import java.io.File;
import java.io.InputStream;

public class ImageProvider extends UrlDataProvider<Bitmap,ImageCacheRef, ImageProviderResult>  {

	public ImageProvider(IDownloader downloader) {
		super(downloader);
	}

	@Override
	public ImageProviderResult createResult() {
		return new ImageProviderResult();
	}

	@Override
	public void loadFromStream(Context context, ImageProviderResult result, ImageCacheRef ref, InputStream is) throws Exception {
		Bitmap bmp = null;
		String lowerCaseUrl = ref.getUrl().toLowerCase();
		try {
			// The match ignores case, so URLs ending in "jpg" or "JPG" are wrapped in
			// PatchInputStream before decoding, while other URLs are decoded directly.
			if (lowerCaseUrl.endsWith("jpg")) {
				bmp = BitmapFactory.decodeStream(new PatchInputStream(is));
			} else {
				bmp = BitmapFactory.decodeStream(is);
			}
			
			if (bmp != null) {
				result.setData(bmp);
				result.setResult(Result.RESULT_SUCCESS);
			} else {
				// decodeStream returns null when the stream can't be decoded, which is reported as
				// not found with no data set.
				result.setResult(Result.RESULT_FAIL_NOT_FOUND);
			}
		} catch (OutOfMemoryError oome) {
			// Only OutOfMemoryError is mapped to a result code here; other exceptions propagate to
			// the caller.
			ErrorHandler.handleException(oome);
			result.setResult(Result.RESULT_FAIL_OUT_OF_MEMORY);
		}
	}

	@Override
	public File getLocalTempFileForDownload(Context context, ImageCacheRef ref) {
		// The download target is the ref's own cache file, the same path ImageCacheRef loads from
		// and that saveImage leaves alone when it already exists.
		return ref.getFile(context);
	}

}
