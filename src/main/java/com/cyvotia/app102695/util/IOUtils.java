/*
 * Static helpers that drain an InputStream, either into an array of text lines or into one string
 * in a charset the caller names. Neither closes the stream, so the caller still owns it.
 */
package com.cyvotia.app102695.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class IOUtils {

    /**
     * The lines as a reader reads them, without an empty one after the last line break.
     */
    public static final String[] readLines(InputStream in) throws IOException {
        // The reader decodes with the platform default charset, unlike read, which takes its
        // charset from the caller.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        List<String> lines = new ArrayList<String>();
        String line;
        while ((line = reader.readLine()) != null) {
            lines.add(line);
        }
        return lines.toArray(new String[lines.size()]);
    }

    public static final String read(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // read returns -1 only at end of stream, so a zero-length read writes nothing and the loop
        // goes on.
        while ((len = in.read(buffer)) >= 0) {
            out.write(buffer, 0, len);
        }
        // Decoding happens once all bytes are gathered, so a multi-byte character split across two
        // 4096-byte chunks still decodes whole; an unknown charset name throws
        // UnsupportedEncodingException here.
        return out.toString(charset);
    }
}
