/*
 * Shared download loop for the downloaders. A subclass's doGet opens the connection and returns a
 * GetResult. get then copies that result's stream into the caller's OutputStream, reporting
 * progress through the optional callback. On a failed doGet, get returns its code untouched.
 * Otherwise processStream copies the data in bufferSize chunks and enforces maxDataSizeBytes. get
 * closes the input stream in its finally block on every path, while out is only flushed and stays
 * open for the caller.
 */
package com.cyvotia.app102695.net;

import android.content.Context;

import com.cyvotia.app102695.R;
import com.cyvotia.app102695.cache.Result;
import com.cyvotia.app102695.error.ErrorHandler;
import com.cyvotia.app102695.event.ICallback;
import com.cyvotia.app102695.systems.LogSystem;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class AbstractDownloader implements IDownloader {

    protected Context context;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes. Zero or a negative value turns the cap off in
     * processStream.
     */
    private long maxDataSizeBytes = 5 * 1024 * 1024;
    private int bufferSize = 4096;
    /**
     * DecimalFormat rounds half-even to whole numbers here, so 42.7 prints as 43.
     */
    private final NumberFormat numberFormat = new DecimalFormat("##0");
    /**
     * Groups thousands: 1,536,000 bytes / 1024 = 1500.0, which prints as 1,500KB.
     */
    private final NumberFormat bytesFormat = new DecimalFormat("##,##0KB");

    public AbstractDownloader(Context context) {
        this.context = context;
    }

    /**
     * Returns a Result code. This is doGet's own code when it failed, otherwise processStream's
     * code, and RESULT_FAIL_IO_ERROR for any IOException thrown while reading or writing.
     */
    public final int get(String uri, OutputStream out, ICallback<?> callback) {
        InputStream in = null;

        try {

            GetResult result = doGet(uri, callback);
            // Only the success bit set (and not the failure bit) means the stream can be read
            if ((result.result & Result.MASK) != Result.SUCCESS) {
                // Something went wrong, did we have an error?
                if (callback != null) {
                    callback.onMessage(context.getString(R.string.net_error));
                }
                return result.result;
            }

            in = result.stream;
            if (callback != null) {
                callback.onMessage(context.getString(R.string.net_downloading));
            }

            return processStream(in, out, result, callback);

        } catch (IOException e) {
            ErrorHandler.handleException(e);
            return Result.RESULT_FAIL_IO_ERROR;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ErrorHandler.handleException(e);
                }
            }
        }

    }

    /**
     * Reads until read returns -1, and a zero-length read simply loops. When the running total
     * passes the cap, the chunk that crossed it is not written and the loop stops, so out keeps
     * only the earlier chunks. For example, with the default cap and 4096-byte reads, the 1281st
     * read brings the total to 5,246,976 and ends the copy.
     */
    private int processStream(InputStream inStream, OutputStream out, GetResult result, ICallback<?> callback) throws IOException {

        int process = Result.RESULT_SUCCESS;
        InputStream in = new BufferedInputStream(inStream, bufferSize);
        int len = 0;
        byte[] buffer = new byte[bufferSize];
        long bytesReceived = 0;
        long totalBytes = result.totalBytes;
        do {
            len = in.read(buffer, 0, buffer.length);
            if (len > 0) {
                LogSystem.getLogger().debug("Read [" + len + "] bytes");
                bytesReceived += len;
                if (callback != null) {
                    // A known Content-Length gives a percent message. An unknown size (-1) or zero
                    // gives a kilobyte count.
                    if (totalBytes > 0) {
                        callback.onMessage(getProgressMessage(totalBytes, bytesReceived));
                    } else {
                        callback.onMessage(getBytesMessage(bytesReceived));
                    }
                }

                if (maxDataSizeBytes > 0 && bytesReceived > maxDataSizeBytes) {
                    process = Result.RESULT_FAIL_DATA_TOO_LARGE;
                    break;
                }
                LogSystem.getLogger().debug("Writing [" + len + "] bytes");
                out.write(buffer, 0, len);
            }

        } while (len >= 0);
        out.flush();

        return process;

    }

    private final String getProgressMessage(long totalBytes, long bytesReceived) {
        // The percent is appended directly to the downloading text: 1,024 of 4,096 bytes gives
        // 25.0, shown as 25%.
        return context.getString(R.string.net_downloading) + numberFormat.format(((float) bytesReceived / (float) totalBytes) * 100F) + "%";
    }

    private final String getBytesMessage(long bytesReceived) {
        return context.getString(R.string.net_downloading) + bytesFormat.format(bytesReceived / 1024F);
    }

    /**
     * On success the returned stream must be open, because get reads it and then closes it.
     */
    protected abstract GetResult doGet(String uri, ICallback<?> callback) throws IOException;

    public final long getMaxDataSizeBytes() {
        return maxDataSizeBytes;
    }

    public final void setMaxDataSizeBytes(long maxDataSizeBytes) {
        this.maxDataSizeBytes = maxDataSizeBytes;
    }

    public final int getBufferSize() {
        return bufferSize;
    }

    /**
     * The size is used for both the BufferedInputStream and the read array. BufferedInputStream
     * rejects a size of zero or less.
     */
    public final void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }
}
