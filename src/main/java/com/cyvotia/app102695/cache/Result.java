/*
 * Defines integer result codes for cache and load operations and turns them into text. The top
 * byte holds the category: SUCCESS sets 0x01000000, RESULT_FAIL sets 0x10000000, and MASK combines
 * both. Lower hex digits, each 0 or 1, tell the codes within a category apart. One table maps
 * failure codes to string resource ids for user-facing text, and another maps codes to their
 * constant names. getResultDescription tries the first table and falls back to decode on the
 * second.
 */
package com.cyvotia.app102695.cache;

import android.content.Context;

import com.cyvotia.app102695.R;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class Result {
    /**
     * ANDing a code with MASK keeps only the category bits, e.g. RESULT_FAIL_TIMEOUT 0x10001000 &
     * MASK gives 0x10000000, which decode maps to "FAIL".
     */
    public static final int MASK = 0x11000000;
    
    public static final int SUCCESS = 0x01000000;
    public static final int RESULT_FAIL = 0x10000000;
    
    public static final int RESULT_SUCCESS           = SUCCESS | 0x00000001;
    public static final int RESULT_SUCCESS_EXPIRED   = 0x00000100;
    public static final int RESULT_SUCCESS_CACHE     = SUCCESS | 0x00000010;
    public static final int RESULT_SUCCESS_FILE      = SUCCESS | 0x00000011;

    public static final int RESULT_NEW               = SUCCESS | 0x00111111;
    
    public static final int RESULT_FAIL_NOT_FOUND    = RESULT_FAIL | 0x00000001;
    public static final int RESULT_FAIL_OUT_OF_MEMORY= RESULT_FAIL | 0x00000010;
    /**
     * Some codes build their low digits by ORing single flags, e.g. 0x1 | 0x10 gives 0x10000011.
     * Every code in this class still has a distinct value, so the map keys cannot collide.
     */
    public static final int RESULT_FAIL_IO_ERROR     = RESULT_FAIL | 0x00000001 | 0x00000010;
    public static final int RESULT_FAIL_UNKNOWN      = RESULT_FAIL | 0x00000100;
    public static final int RESULT_FAIL_NO_PROVIDER  = RESULT_FAIL | 0x00000001 | 0x00000100;
    public static final int RESULT_FAIL_BAD_FEED     = RESULT_FAIL | 0x00000111;
    
    public static final int RESULT_FAIL_TIMEOUT      = RESULT_FAIL | 0x00001000;
    public static final int RESULT_FAIL_INVALID_URL  = RESULT_FAIL | 0x00001001;
    public static final int RESULT_FAIL_DATA_TOO_LARGE = RESULT_FAIL | 0x00001010;
    public static final int RESULT_FAIL_INTERNAL_ERROR = RESULT_FAIL | 0x00001011;
    public static final int RESULT_FAIL_NO_CONNECTION = RESULT_FAIL | 0x00001110;
    
    /**
     * Maps failure codes to string resource ids. Success codes have no entry here, so they fall
     * through to decode.
     */
    private final static Map<Integer, Integer> resultDescriptions = new TreeMap<Integer, Integer>();
    
    static {
		resultDescriptions.put(RESULT_FAIL_NOT_FOUND, R.string.RESULT_FAIL_NOT_FOUND);
		resultDescriptions.put(RESULT_FAIL_OUT_OF_MEMORY, R.string.RESULT_FAIL_OUT_OF_MEMORY);
		resultDescriptions.put(RESULT_FAIL_IO_ERROR, R.string.RESULT_FAIL_IO_ERROR);
		resultDescriptions.put(RESULT_FAIL_UNKNOWN, R.string.RESULT_FAIL_UNKNOWN);
		resultDescriptions.put(RESULT_FAIL_TIMEOUT, R.string.RESULT_FAIL_TIMEOUT);
		resultDescriptions.put(RESULT_FAIL_INVALID_URL, R.string.RESULT_FAIL_INVALID_URL);
		resultDescriptions.put(RESULT_FAIL_NO_PROVIDER, R.string.RESULT_FAIL_NO_PROVIDER);
		resultDescriptions.put(RESULT_FAIL_DATA_TOO_LARGE, R.string.RESULT_FAIL_DATA_TOO_LARGE);
		resultDescriptions.put(RESULT_FAIL_INTERNAL_ERROR, R.string.RESULT_FAIL_INTERNAL_ERROR);
		resultDescriptions.put(RESULT_FAIL_BAD_FEED, R.string.RESULT_FAIL_BAD_FEED);
		resultDescriptions.put(RESULT_FAIL_NO_CONNECTION, R.string.RESULT_FAIL_NO_CONNECTION);
	}
    
    /**
     * Maps codes to their names. The bare SUCCESS and RESULT_FAIL entries let a value already
     * reduced with MASK decode to its category.
     */
    private static Map<Integer, String> decoded = new TreeMap<Integer, String>();
    static {
     decoded.put(RESULT_FAIL, "FAIL");
     decoded.put(SUCCESS, "SUCCESS");
     
     decoded.put(RESULT_NEW, "RESULT_NEW");
     decoded.put(RESULT_SUCCESS, "RESULT_SUCCESS");
     decoded.put(RESULT_SUCCESS_CACHE, "RESULT_SUCCESS_CACHE");
     decoded.put(RESULT_SUCCESS_FILE, "RESULT_SUCCESS_FILE");
     
     decoded.put(RESULT_FAIL_NOT_FOUND, "RESULT_FAIL_NOT_FOUND");
     decoded.put(RESULT_FAIL_OUT_OF_MEMORY, "RESULT_FAIL_OUT_OF_MEMORY");
     decoded.put(RESULT_FAIL_IO_ERROR, "RESULT_FAIL_IO_ERROR");
     decoded.put(RESULT_FAIL_UNKNOWN, "RESULT_FAIL_UNKNOWN");
     decoded.put(RESULT_FAIL_NO_PROVIDER, "RESULT_FAIL_NO_PROVIDER");
     decoded.put(RESULT_FAIL_DATA_TOO_LARGE, "RESULT_FAIL_DATA_TOO_LARGE");
     decoded.put(RESULT_FAIL_TIMEOUT, "RESULT_FAIL_TIMEOUT");
     decoded.put(RESULT_FAIL_INVALID_URL, "RESULT_FAIL_INVALID_URL");
     decoded.put(RESULT_FAIL_INTERNAL_ERROR, "RESULT_FAIL_INTERNAL_ERROR");
     decoded.put(RESULT_FAIL_BAD_FEED, "RESULT_FAIL_BAD_FEED");
     decoded.put(RESULT_FAIL_NO_CONNECTION, "RESULT_FAIL_NO_CONNECTION");
    }
    
    /**
     * Returns null for any code without an entry, since the map lookup finds nothing.
     */
    public static final String decode(int result) {
        return decoded.get(result);
    }

    /**
     * Prints the name, two tabs and the decimal value for each entry, in ascending numeric order
     * because the map is a TreeMap, so SUCCESS (16777216) prints first.
     */
    public static final void debugPrint() {
        Set<Integer> keys = decoded.keySet();
        for(Integer i : keys) {
            System.out.println(decoded.get(i) + "\t\t" + i);
        }
    }
    
    /**
     * Localized resource text wins when it exists. Otherwise the constant name is used, e.g.
     * RESULT_SUCCESS yields "RESULT_SUCCESS", and a code in neither table, such as
     * RESULT_SUCCESS_EXPIRED, yields null.
     */
    public final static String getResultDescription(Context context, int resultCode) {
		Integer description = resultDescriptions.get(resultCode);
		return description != null
					? context.getString(description)
					: decode(resultCode);
	}
}
