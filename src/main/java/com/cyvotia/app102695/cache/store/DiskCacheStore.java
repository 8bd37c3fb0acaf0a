package com.cyvotia.app102695.cache.store;

import android.content.Context;

import com.cyvotia.app102695.cache.ICacheable;
import com.cyvotia.app102695.cache.TTLCache;
import com.cyvotia.app102695.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * <p>A very simple cache implementation that attempts to persist the results of each object's
 *  {@link IPersistable#serialize(android.content.Context)} method so that upon object loading 
 *  via {@link DiskCacheStore#restore(android.content.Context, TTLCache)}, the 
 *  object can re-read it's attributes by calling the method 
 *  {@link IPersistable#deserialize(android.content.Context, Map)}.</p>
 * <p>The store is compressed by default and stores it's contents in the text file specified in the
 *  constructor.</p>
 *
 * @param <K>
 * @param <T>
 * @param <C>
 */
public abstract class DiskCacheStore<K extends Comparable<K>, T extends IPersistable & ICacheable<K>, C extends TTLCache<K, T>> implements ICacheStore<K, T, C> {
    
    /**
     * None of these three delimiters occurs in the Base64 alphabet, so splitting encoded fields on
     * them is unambiguous. Each is escaped before use because split takes a regex.
     */
    private final String classDelimiter = "|";
    private final String valueDelimiter = ":";
    private final String valuePairDelimiter = ",";

    private String filename;
    /**
     * save and restore both read this flag, so changing it leaves an existing store unreadable
     * until it is saved again.
     */
    private boolean compressed = true;
    
    public DiskCacheStore(String filename) {
        this.filename = filename;
    }
    
    /**
     * @see ICacheStore#restore(Context, TTLCache)
     */
    @SuppressWarnings("unchecked")
    public void restore(Context context, C cache) throws Exception {
        // The cache is emptied before reading. An exception part way through leaves only the
        // entries read so far.
        cache.clear();
        File cacheFile = getCacheFile(context);
        if (cacheFile != null && cacheFile.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(cacheFile);
                if (compressed) {
                    in = new GZIPInputStream(in);
                }
                
                InputStreamReader reader = new InputStreamReader(in);
                BufferedReader buffer = new BufferedReader(reader);
                String line = buffer.readLine();
                Map<String, String> data = new HashMap<String, String>();
                // Reading stops at end of file or at the first blank line.
                while (line != null && line.trim().length() > 0) {
                    data.clear();
                    String[] lineSplit = line.split("\\" + classDelimiter);
                    // The stored class must be loadable and have a public no-argument constructor.
                    T object = (T) Class.forName(new String(Base64.decode(lineSplit[0]))).newInstance();
                    object.init(context);
                    // A line that ends at the class delimiter holds no values.
                    String[] objectSplit = lineSplit.length > 1 ? lineSplit[1].split("\\" + valuePairDelimiter) : new String[0];
                    if (objectSplit.length > 0) {
                        for (int i = 0; i < objectSplit.length; i++) {
                            // The limit keeps an empty value, which is read as "".
                            String[] pair = objectSplit[i].split("\\" + valueDelimiter, -1);
                            data.put(new String(Base64.decode(pair[0])), new String(Base64.decode(pair[1])));
                        }
                        object.deserialize(context, data);
                    }
                    // Entries are re-inserted under the key the object reports after deserialize,
                    // not a stored key.
                    cache.put(object.getKey(), object);
                    line = buffer.readLine();
                }
            }
            finally {
                if (in != null) {
                    in.close();
                }
            }
        }
    }
    
    /**
     * @see ICacheStore#save(Context, TTLCache)
     */
    public synchronized void save(Context context, C cache) throws Exception {
        // Line format: Base64(class name)|Base64(key):Base64(value),... with one entry per line.
        Set<K> keys = cache.keySet();
        String storePath = getStorePath(context).getAbsolutePath();
        String file = storePath + System.getProperty("file.separator") + filename;
        String tmpFile = file + "_tmp";
        OutputStream out = null;
        File tmp = null;
        File current = null;
        try {
            current = new File(file);
            // When a previous temp file exists, it is deleted; the current store is then moved onto
            // the temp name, so a failed write can put it back.
            if (current.exists()) {
                tmp = new File(tmpFile);
                if (tmp.exists() && !tmp.delete()) {
                    throw new IOException("Could not delete temp file [" + tmpFile + "]");
                }
                if (!current.renameTo(tmp)) {
                    throw new IOException("Could not rename store file [" + file + "] to temp file [" + tmpFile + "]");
                }
            }
            
            // Opening the store file for writing truncates it.
            out = new FileOutputStream(current);
            if (compressed) {
                out = new GZIPOutputStream(out);
            }
            
            StringBuilder builder = new StringBuilder();
            for (K cacheKey : keys) {
                T object = cache.get(cacheKey);
                // Entries that get returns as null are skipped, so they are missing after the next
                // restore.
                if (object != null) {
                    Map<String, String> data = object.serialize(context);
                    Set<String> dataKeys = data.keySet();
                    int keyOut = 0;
                    builder.append(Base64.encodeBytes(object.getClass().getName().getBytes()));
                    builder.append(this.classDelimiter);
                    for (String key : dataKeys) {
                        if (keyOut > 0) {
                            builder.append(valuePairDelimiter);
                        }
                        String value = data.get(key);
                        builder.append(Base64.encodeBytes(key.getBytes()));
                        builder.append(valueDelimiter);
                        // A null value is written as an empty value after the delimiter.
                        if (value != null) {
                            builder.append(Base64.encodeBytes(value.getBytes()));
                        }
                        keyOut++;
                    }
                    out.write(builder.toString().getBytes());
                    out.write(System.getProperty("line.separator").getBytes());
                }
                // The builder is reused, so it is cleared after every key whether or not a line
                // was written.
                builder.delete(0, builder.length());
            }
            out.flush();
        }
        catch (Exception e) {
            // bring the previous store back if the new one was not created, or was opened and is
            // partial
            if (tmp != null && current != null && tmp.exists() && (!current.exists() || (out != null && current.delete()))) {
                tmp.renameTo(current);
            }
            throw e;
        }
        finally {
            if (out != null) {
                out.close();
            }
            
            // The temp copy is removed after the stream is closed, on both success and failure.
            if (tmp != null && tmp.exists()) {
                tmp.delete();
            }
        }
    }
    
    /**
     * Get the path to the store file. Must be overriden in order to provide the 
     * system-specific method for retrieving the path.
     * 
     * @param context
     * @return
     */
    public abstract File getStorePath(Context context);

    /**
     * Delete the store file.
     */
    public synchronized void destroy(Context context) {
        File current = getCacheFile(context);
        if (current.exists()) {
            current.delete();
        }
    }
    
    /**
     * Get the cacheFile reference for external utilization
     * @param context
     * @return the cache file reference
     */
    public final File getCacheFile(Context context) {
        // Built fresh on every call; not cached.
        String storePath = getStorePath(context).getAbsolutePath();
        String file = storePath + System.getProperty("file.separator") + filename;
        return new File(file); 
    }

    /**
     * Get the filename of the store results.
     * @return
     */
    public final String getFilename() {
        return filename;
    }

    /**
     * Is the store compressed?
     * @return
     */
    public final boolean isCompressed() {
        return compressed;
    }

    /**
     * Set the store to be compressed or not
     * @param compress
     */
    public final void setCompressed(boolean compress) {
        this.compressed = compress;
    }

}
