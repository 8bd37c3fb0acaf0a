package com.cyvotia.app102695.net;

import android.content.Context;

import com.cyvotia.app102695.event.ICallback;

import java.io.OutputStream;

/**
 * Represents a common interface for downloading resource objects from a specified
 * URI into a specified OutputStream.
 */
public interface IDownloader {

    public void init(Context context);

    /**
     * Returns a packed status int and writes the body into out. Call init before use and destroy
     * afterwards.
     */
    public int get(String uri, OutputStream out, ICallback<?> callback);

    public void destroy(Context context);

}
