/*
 * Resolves the app cache directory on external storage under Android/data/<package>/cache and
 * creates it if needed. It falls back to the internal cache directory when external storage is
 * unavailable or the directory cannot be made, and keeps the result in path so later calls return
 * it directly.
 */
package com.cyvotia.app102695.storage;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app102695.systems.LogSystem;
import com.cyvotia.app102695.util.StorageUtils;

import java.io.File;

public class ExternalStorageManager extends InternalCacheStorageManager {

	protected File path = null;

	@Override
	public File getAppStoragePath(Context context) {
		if (path == null) {
			if (StorageUtils.isExternalStorageAvailable()) {
				path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
						"/Android/data/" + context.getPackageName() + "/cache/");
				if (path != null && !path.exists()) {
					if (!path.mkdirs()) {
						LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
						path = super.getAppStoragePath(context);
					}
				}
			} else {
				path = super.getAppStoragePath(context);	
			}
		}
		return path;
	}
	
}
