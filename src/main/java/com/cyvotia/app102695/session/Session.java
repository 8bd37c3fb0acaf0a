/*
 * A persistable session record that holds start and end timestamps in milliseconds and converts
 * them to and from a string map for storage. Both timestamps stay -1 until start or stop sets
 * them.
 */
package com.cyvotia.app102695.session;

import android.content.Context;

import com.cyvotia.app102695.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {
	
	private long startTimeMS = -1;
	private long endTimeMS = -1;
	private final Map<String, String> data = new HashMap<String, String>();
	
	public Session() {
		// The default key is session_ plus the current time, which is the prefix SessionFileFilter
		// matches when SessionQueue restores files by name.
		super("session_" + System.currentTimeMillis());
	}
	
	public Session(String key) {
		super(key);
	}

	@Override
	public Map<String, String> serialize(Context context) {
		data.put("startTimeMS", String.valueOf(startTimeMS));
		data.put("endTimeMS", String.valueOf(endTimeMS));
		return data;
	}

	@Override
	public void deserialize(Context context, Map<String, String> data) {
		// A missing entry falls back to -1, and a non-numeric value makes parseLong throw
		// NumberFormatException.
		this.startTimeMS = data.get("startTimeMS") == null ? -1 : Long.parseLong(data.get("startTimeMS"));
		this.endTimeMS = data.get("endTimeMS") == null ? -1 : Long.parseLong(data.get("endTimeMS"));
	}

	public final long getStartTimeMS() {
		return startTimeMS;
	}

	public final long getEndTimeMS() {
		return endTimeMS;
	}
	
	public void start() {
		startTimeMS = System.currentTimeMillis();
	}
	
	public void stop() {
		endTimeMS = System.currentTimeMillis();
	}

}
