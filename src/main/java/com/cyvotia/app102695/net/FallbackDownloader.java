package com.cyvotia.app102695.net;

import android.content.Context;

import com.cyvotia.app102695.cache.Result;
import com.cyvotia.app102695.error.ErrorHandler;
import com.cyvotia.app102695.event.ICallback;
import com.cyvotia.app102695.systems.LogSystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FallbackDownloader implements IDownloader {

    private IDownloader primary;

    private IDownloader secondary;

    public FallbackDownloader(IDownloader primary, IDownloader secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public int get(String uri, OutputStream out, ICallback<?> callback) {
        // This starts as a failure code, so a primary that throws still falls through to the
        // secondary.
        int process = Result.RESULT_FAIL_UNKNOWN;
        // The primary writes into a buffer that reaches out only when there is no fallback, so the
        // secondary never writes after a failed primary's partial bytes.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            process = primary.get(uri, buffer, callback);
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }

        // Don't fallback on certain errors (data size exceeded, out of memory)
        if ((process & Result.MASK) == Result.RESULT_FAIL &&
                process != Result.RESULT_FAIL_DATA_TOO_LARGE &&
                process != Result.RESULT_FAIL_OUT_OF_MEMORY) {

            LogSystem.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + secondary.getClass().getSimpleName() + "]");
            process = secondary.get(uri, out, callback);
        } else {
            try {
                buffer.writeTo(out);
            } catch (IOException e) {
                ErrorHandler.handleException(e);
                // This is the same code AbstractDownloader returns when writing fails.
                process = Result.RESULT_FAIL_IO_ERROR;
            }
        }
        return process;
    }

    public void init(Context context) {
        primary.init(context);
        secondary.init(context);
    }

    public void destroy(Context context) {
        primary.destroy(context);
        secondary.destroy(context);
    }
}
