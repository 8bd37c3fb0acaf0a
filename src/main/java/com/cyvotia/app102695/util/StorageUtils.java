/*
 * Reports whether external storage is mounted for reading and writing.
 */
package com.cyvotia.app102695.util;

import android.os.Environment;

public final class StorageUtils {
	
    public static final boolean isExternalStorageAvailable() {
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageWriteable = true;
         }
        return mExternalStorageWriteable;
    }
}
