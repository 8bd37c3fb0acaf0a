/*
 * Contract for choosing the directory where the app stores cached files for a given context.
 */
package com.cyvotia.app102695.storage;

import android.content.Context;

import java.io.File;

public interface IStorageManager {
	
	File getAppStoragePath(Context context);

}
