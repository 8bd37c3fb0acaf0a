package com.cyvotia.app102695.cache.store;

import android.content.Context;

import java.util.Map;

/**
 * Contract for objects stored as a flat string-to-string map.
 */
public interface IPersistable {

    /**
     * Initialize the object. Called after construction
     * @param context the bearer activity
     */
    public void init(Context context);
    /**
     * Serialize this object into a map of strings for external storage
     * @param context
     * @return the mapped values
     */
    public Map<String, String> serialize(Context context);

    /**
     * Deserialize the data stored by {@link #serialize(Context)} and reinitialize the object.
     * @param context
     * @param data the map of values
     */
    public void deserialize(Context context, Map<String, String> data);
}
