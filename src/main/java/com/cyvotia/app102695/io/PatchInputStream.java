/*
 * Wraps a stream and overrides only skip, looping the inner skip until n bytes are passed. All
 * other calls go straight to the wrapped stream through FilterInputStream.
 */
package com.cyvotia.app102695.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Skips the whole count asked for, where the wrapped stream's skip may stop short; only the end
 * of the stream ends it early.
 */
public class PatchInputStream extends FilterInputStream {

    public PatchInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = 0;
        while (skipped < n) {
            // Asks only for the rest. For example, with n=100, skips of 40 and then 60 end the
            // loop at 100.
            long step = in.skip(n - skipped);
            if (step == 0) {
                // skip may return 0 before the end; a read tells the two apart.
                if (in.read() < 0) {
                    break;
                }
                // The read consumed one byte, which counts as skipped.
                step = 1;
            }
            skipped += step;
        }
        // Less than n only at the end of the stream; an n of 0 or less returns 0.
        return skipped;
    }
}
