package com.cyvotia.app102695.cache.store;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>An implementation of the persistable class for Java-based internal file storage. In other
 * words, the internal storage variant of the FilePersistable class. 
 * <p>The implementation relies heavily on the open/close input/output file methods provided
 * by the Android Context.  
 *
 */
public abstract class InternalStoragePersistable extends FilePersistable {
    
    /**
     * A name relative to the app's private files directory.
     */
    private String filename;

    public InternalStoragePersistable(String filename) {
        super();
        this.filename = filename;
    }

    @Override
    protected OutputStream getOut(Context context) throws IOException {
        // MODE_PRIVATE overwrites any existing file instead of appending.
        return context.openFileOutput(filename, Context.MODE_PRIVATE);
    }

    @Override
    protected InputStream getIn(Context context) throws IOException {
        // Throws FileNotFoundException when the file does not exist, so restore throws rather than
        // returning false.
        return  context.openFileInput(filename);
    }

    public void destroy(Context context) {
        File file = getFilePath(context);
        if (file.exists()) {
            file.delete();
        }
    }
    
    /**
     * Get the absolute path to the file. 
     * <p>Intended to be used purely
     * for external reference only since all accessing of the file content
     * should be done by calculating stream
     * @param context
     * @return
     */
    public final File getFilePath(Context context) {
        // openFileOutput writes into getFilesDir, so this path points to the same file the streams
        // use.
        return new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + filename);
    }

    /**
     * Get the filename of the persistable.
     * @return
     */
    public final String getName() {
        return filename;
    }
}
