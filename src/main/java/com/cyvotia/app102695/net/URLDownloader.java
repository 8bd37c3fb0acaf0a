/*
 * java.net URLConnection version of the connect step. It needs no setup or teardown, so init and
 * destroy do nothing. doGet opens a connection with the configured timeouts, allows caching,
 * connects, and returns the input stream as a success. Exceptions are mapped to Result codes.
 * totalBytes is never set, so AbstractDownloader reports progress in kilobytes rather than
 * percent.
 */
package com.cyvotia.app102695.net;

import android.content.Context;

import com.cyvotia.app102695.R;
import com.cyvotia.app102695.cache.Result;
import com.cyvotia.app102695.error.ErrorHandler;
import com.cyvotia.app102695.event.ICallback;
import com.cyvotia.app102695.systems.LogSystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public class URLDownloader extends AbstractDownloader {

    /**
     * Both timeouts are in milliseconds and go to setConnectTimeout and setReadTimeout, where 0
     * means no limit. A change only affects connections opened after it.
     */
    private int connectionTimeout = 20000;
    private int readTimeout = 20000;
    
    public URLDownloader(Context context) {
        super(context);
    }

    public void init(Context context) {
    }

    public void destroy(Context context) {
    }

    protected GetResult doGet(String uri, ICallback<?> callback) {
        GetResult result = new GetResult();

        try {
            LogSystem.getLogger().info("Opening URL [" + uri + "]");
            URL url = new URL(uri);
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(connectionTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setUseCaches(true);
            
            LogSystem.getLogger().info("Connecting to URL [" + uri + "]");
            if (callback != null) {
                callback.onMessage(context.getString(R.string.net_connecting));
            }
            conn.connect();

            // For HTTP, the status is checked here: a 404 throws FileNotFoundException and other
            // codes of 400 and up throw IOException, and these are mapped below.
            result.stream = conn.getInputStream();
            result.result = Result.RESULT_SUCCESS;

        } catch (MalformedURLException e) {
            ErrorHandler.handleWarning("Invalid URL " + uri, e);
            result.result = Result.RESULT_FAIL_INVALID_URL;
        } catch (SocketTimeoutException e) {
            ErrorHandler.handleWarning("Connection timeout " + uri, e);
            result.result = Result.RESULT_FAIL_TIMEOUT;
        } catch (FileNotFoundException e) {
            ErrorHandler.handleWarning("Resource not found " + uri, e);
            result.result = Result.RESULT_FAIL_NOT_FOUND;
        } catch (IOException e) {
            ErrorHandler.handleWarning("Connection failure " + uri, e);
            result.result = Result.RESULT_FAIL_IO_ERROR;
        }
        return result;
    }

    public final int getConnectionTimeout() {
        return connectionTimeout;
    }

    public final void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public final int getReadTimeout() {
        return readTimeout;
    }

    public final void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

}
