package com.cyvotia.app102695.cache.store;

import android.content.Context;

import com.cyvotia.app102695.util.Base64;
import com.cyvotia.app102695.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>An abstract implementation of the persistable interface geared towards file storage.
 * <p>This abstract version of the persistable builds off of the {@link AbstractPersistable} class
 *  in order to provide the functionality to write out it's {@link IPersistable#serialize(Context)}
 *  object into an output stream. All the implementation needs to specify is the handle to the
 *  OutputStream, and the method to read in the handle to the InputStream (for deserialize purposes).
 * <p>Keep in mind this implementation does Base64 encoding on the key-value pairs of the 
 *  serialization data map in order to preserve the structure of the file format.</p>
 *
 */
public abstract class FilePersistable extends AbstractPersistable {
    
    protected static final String SPLITTER = "\\s*\\:\\s*";
    protected static final String DELIMITER = ":";

    /**
     * Read the Base64 encoded key-value lines and deserialize them.
     */
    public boolean restore(Context context) throws Exception {
        boolean success = false;
        InputStream in = null;
        try {
            in = getIn(context);
            // A null stream means nothing is stored, and the method returns false without calling
            // deserialize.
            if (in == null) {
                return success;
            }
           
            Map<String, String> data = new HashMap<String, String>();
            String[] fileData = IOUtils.readLines(in);
            for (String line : fileData) {
                // A ':' never appears in Base64 output, so each line splits into exactly the
                // encoded key and the encoded value; the limit keeps an empty value.
                String[] lineData = line.split(DELIMITER, -1);
                data.put(Base64.decodeAsString(lineData[0]), Base64.decodeAsString(lineData[1]));
            }
            deserialize(context, data);
            success = true;
        }
        finally {
            if (in != null) {
                in.close();
            }
        }
        return success;
    }

    /**
     * Write the serialized data as Base64 encoded key-value lines.
     */
    public boolean save(Context context) throws Exception {
        boolean result = false;
        OutputStream out = null;
        try {
            out = getOut(context);
            Map<String, String> data = serialize(context);
            Set<String> keys = data.keySet();
            for (String key : keys) {
                String value = data.get(key);
                // Pairs with null values are not written, so those keys are absent from the map
                // passed to deserialize.
                if (value != null) {
                    out.write(Base64.encodeBytesToBytes(key.getBytes()));
                    out.write(DELIMITER.getBytes());
                    out.write(Base64.encodeBytesToBytes(value.getBytes()));
                    out.write("\n".getBytes());
                }
            }
            out.flush();
            result = true;
        }
        finally {
            if (out != null) {
                out.close();
            }
        }
        return result;
    }
    
    /**
     * Get an output stream reference
     * @param context
     * @return
     * @throws IOException
     */
    protected abstract OutputStream getOut(Context context) throws IOException;
    
    /**
     * Get an Input stream reference
     * @param context
     * @return
     * @throws IOException
     */
    protected abstract InputStream getIn(Context context) throws IOException;
    
    /**
     * Just a helper method of sorts to continue forcing the implementing classes to
     * always override the destroy method
     */
    public abstract void destroy(Context context);
    
}
