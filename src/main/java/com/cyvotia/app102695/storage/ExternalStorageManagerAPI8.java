/*
 * Resolves the cache directory through Context.getExternalCacheDir and keeps it in the inherited
 * path field. It hands off to the parent implementation when external storage is unavailable or
 * when that call returns null.
 */
package com.cyvotia.app102695.storage;

import android.content.Context;

import com.cyvotia.app102695.systems.LogSystem;
import com.cyvotia.app102695.util.StorageUtils;

import java.io.File;

public class ExternalStorageManagerAPI8 extends ExternalStorageManager {

	@Override
	public File getAppStoragePath(Context context) {
		if (path == null) {
			if (StorageUtils.isExternalStorageAvailable()) {
				path = context.getExternalCacheDir();
				if (path != null && !path.exists()) {
					if (!path.mkdirs()) {
						LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
						path = super.getAppStoragePath(context);
					}
				} else if (path == null) {
					path = super.getAppStoragePath(context);
				}
			} else {
				path = super.getAppStoragePath(context);
			}
		}
		return path;
	}

}
