/*
 * Ties a file-persistable cache entry to one file in the app storage directory, named by
 * getFileName. It maps the cache's put, get and remove hooks onto saving, restoring and deleting
 * that file. Save and restore exceptions are passed to ErrorHandler and reported as a false result
 * instead of being thrown.
 */
package com.cyvotia.app102695.cache.store;

import android.content.Context;

import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.cache.ICacheable;
import com.cyvotia.app102695.error.ErrorHandler;
import com.cyvotia.app102695.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable<K extends Comparable<K>> extends FilePersistable implements ICacheable<K> {
    
    /**
     * Resolved once on the first getFile call and reused, so a later change in getFileName's
     * result does not move the file.
     */
    private File file;
    
    public AndroidCachePersistable() {
        super();
    }

    /**
     * Delete the file on the system
     */
    @Override
    public void destroy(Context context) {
        // Deletes the file whether or not the entry expired, unlike onRemove.
        File file = getFile(context);
        if (file.exists()) {
            file.delete();
        }
    }
    
    /**
     * Get the file handle of the object.
     * @param context
     * @return
     */
    public final File getFile(Context context) {
        if (file == null) {
            File path = getFilePath(context);
            file = new File(path.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
        }
        return file;
    }
    
    
    /**
     * Get the file name of the object.
     * @return the file name
     */
    public abstract String getFileName();

    /**
     * Get the absolute File for construction of the file on the system
     * @param context
     * @return
     */
    protected final File getFilePath(Context context) {
        return new File(SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context).getAbsolutePath());
    }

    public long getSizeInBytes(Context context) {
        File file = getFile(context);
        // getFile never returns null, so a missing file is what yields 0.
        return file != null && file.exists() ? file.length() : 0;
    }
    
    public boolean onRemove(Context context, boolean expired) {
        // A removal that is not an expiry keeps the file and still returns true.
        if (expired) {
            File file = getFile(context);
            if (file != null && file.exists()) {
                LogSystem.getLogger().debug("Deleting file " + file.getAbsolutePath() + " in onRemove()");
                return file.delete();
            }
        }
        return true;
    }

    public boolean onPut(Context context, K key) {
        boolean result = false;
        try {
            // save writes the serialized map through getOut, which replaces the file's old
            // contents.
            result = save(context);
        }
        catch (Exception e) {
            ErrorHandler.handleException(e);
        }
        return result;
    }

    public boolean onGet(Context context) {
        boolean result = false;
        try {
            // A missing file makes getIn throw FileNotFoundException, which ends here as false.
            result = restore(context);
        }
        catch (Exception e) {
            ErrorHandler.handleException(e);
        }
        return result;
    }

    @Override
    protected OutputStream getOut(Context context) throws IOException {
        return new FileOutputStream(getFile(context));
    }

    @Override
    protected InputStream getIn(Context context) throws IOException {
        return new FileInputStream(getFile(context));
    }

}
