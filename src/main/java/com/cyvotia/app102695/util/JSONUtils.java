/*
 * Reads a stream as UTF-8 text and parses it as a single JSON object. Invalid JSON throws.
 */
package com.cyvotia.app102695.util;

import java.io.InputStream;

import org.json.JSONObject;

public final class JSONUtils {
    
    public static final JSONObject read(InputStream is) throws Exception {
        return new JSONObject(IOUtils.read(is, "UTF-8"));
    }
}
