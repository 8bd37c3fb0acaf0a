/*
 * Picks an external storage manager by platform level when the system is created. The null check
 * keeps an existing manager across repeated creates. doOnDestroy clears it, so getManager returns
 * null until the next create.
 */
package com.cyvotia.app102695.systems;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app102695.storage.ExternalStorageManager;
import com.cyvotia.app102695.storage.ExternalStorageManagerAPI8;
import com.cyvotia.app102695.storage.IStorageManager;

public final class StorageSystem extends BaseSystem {

    private IStorageManager manager;

    @Override
    protected void doOnCreate(Context context) throws Exception {
        if (manager == null) {
            // Greater than 7 means API level 8 or later gets the API 8 variant.
            if (Build.VERSION.SDK_INT > 7) {
                this.manager = new ExternalStorageManagerAPI8();
            }
            else {
                this.manager = new ExternalStorageManager();
            }
        }
    }

    @Override
    protected void doOnDestroy(Context context) throws Exception {
        manager = null;
    }

    public IStorageManager getManager() {
        return manager;
    }
}
