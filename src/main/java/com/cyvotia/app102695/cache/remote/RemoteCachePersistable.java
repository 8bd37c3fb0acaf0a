/*
 * Represents a cache entry keyed by its URL whose data is loaded first from a local store and, on
 * failure or expiry, from a remote provider when the device is connected. The entry's own record
 * of URL, last result and provider load time is stored as a string map, and its file name is an
 * MD5 hash of the URL. The last result and the attempt counter feed the retry decision in
 * AsyncTTLCache.
 */
package com.cyvotia.app102695.cache.remote;

import android.content.Context;

import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.cache.Result;
import com.cyvotia.app102695.cache.async.IAsyncCacheable;
import com.cyvotia.app102695.cache.store.AndroidCachePersistable;
import com.cyvotia.app102695.event.ICallback;
import com.cyvotia.app102695.provider.IProvidable;
import com.cyvotia.app102695.systems.ConnectionSystem;
import com.cyvotia.app102695.systems.LogSystem;
import com.cyvotia.app102695.util.HashUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable<String> implements IAsyncCacheable<String>, IProvidable {
    
    protected String url;
    protected int lastResult;
    protected int attempts;
    /**
     * Stays -1 until a provider load succeeds; after that it holds the moment of that load in
     * epoch milliseconds.
     */
    protected long lastTimeLoadedFromProvider;
    
    public RemoteCachePersistable() {
        super();
        // RESULT_NEW carries the SUCCESS bit, so AsyncTTLCache.get lets a new entry load.
        lastResult = Result.RESULT_NEW;
        attempts = 0;
        lastTimeLoadedFromProvider = -1;
    }

    public String getUrl() {
        return url;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    public int getLastResult() {
        return lastResult;
    }

    public void setLastResult(int lastResult) {
        this.lastResult = lastResult;
    }
    
    public String getFileName() {
        return HashUtils.getMd5Hash(url);
    }
    
    public void deserialize(Context context, Map<String, String> data) {
        // The attempt counter is not part of the saved map, so a restored entry starts again from
        // zero attempts; a missing result or time key makes the parse throw.
        lastResult = Integer.parseInt(data.get("result"));
        lastTimeLoadedFromProvider = Long.parseLong(data.get("lastTimeLoadedFromProvider"));
        url = data.get("url");
    }

    public Map<String, String> serialize(Context context) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("result", String.valueOf(lastResult));
        data.put("url", url);
        data.put("lastTimeLoadedFromProvider", String.valueOf(lastTimeLoadedFromProvider));
        return data;
    }
    
    public <T> int loadData(Context context, ICallback<T> callback) {
        int result = loadFromLocalStore(context, callback);
        // The provider is tried when the local result is a failure. The timestamp is updated only
        // when the provider result is a success.
        if ((result & Result.MASK) == Result.RESULT_FAIL) {
            // Unlike the expired branch, the provider's result replaces the local one even when it
            // also fails, for example RESULT_FAIL_NO_CONNECTION when offline.
            result = doProviderLoad(context, callback);
            if ((result & Result.MASK) == Result.SUCCESS) {
                lastTimeLoadedFromProvider = System.currentTimeMillis();
            }
        }
        else if (result == Result.RESULT_SUCCESS_EXPIRED) {
            LogSystem.getLogger().info(url + " has expired, force load from provider...");
            int newResult = doProviderLoad(context, callback);
            if ((newResult & Result.MASK) == Result.SUCCESS) {
                lastTimeLoadedFromProvider = System.currentTimeMillis();
                result = newResult;
            }
        }
        return result;
    }

    /**
     * Load from the provider only when a connection is available.
     */
    private <T> int doProviderLoad(Context context, ICallback<T> callback) {
        return SystemManager.getInstance().getConnectionSystem().getConnectionState().equals(ConnectionSystem.State.CONNECTED) ? loadFromProvider(context, callback) : Result.RESULT_FAIL_NO_CONNECTION;
    }
    
    protected abstract <T> int loadFromLocalStore(Context context, ICallback<T> callback);
    protected abstract <T> int loadFromProvider(Context context, ICallback<T> callback);

    /**
     * Overrides the file-based restore, so AndroidCachePersistable.onGet reports success without
     * reading the entry's file.
     */
    public boolean restore(Context context) throws Exception {
        return true;
    }

    public String getKey() {
        return url;
    }

    public final int getAttempts() {
        return attempts;
    }

    public final void incrementAttempts() {
        attempts++;
    }

    public final long getLastTimeLoadedFromProvider() {
        return lastTimeLoadedFromProvider;
    }

}
