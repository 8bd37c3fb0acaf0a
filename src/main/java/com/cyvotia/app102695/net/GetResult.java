/*
 * Connect-step outcome; totalBytes keeps -1 unless a size is known.
 */
package com.cyvotia.app102695.net;

import java.io.InputStream;

public class GetResult {

    public long totalBytes = -1;
    public int result;
    public InputStream stream;

}
