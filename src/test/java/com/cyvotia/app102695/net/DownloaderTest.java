/*
 * Tests when FallbackDownloader turns to its second downloader, how HttpClientDownloader and
 * URLDownloader enforce a byte limit, and that both report a missing file as not found. Fixed
 * scripts a downloader's answer for the fallback cases. The network tests fetch the NEWS and URL
 * addresses and read the data folder, all taken from AppHarness.
 */
package com.cyvotia.app102695.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app102695.AppHarness;
import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.cache.Result;
import com.cyvotia.app102695.event.ICallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest extends AppHarness {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Answers a fixed code, or throws when it has none. */
    static class Fixed implements IDownloader {
        final Integer code;
        /**
         * Counts get calls, so a test can see whether FallbackDownloader reached the second
         * downloader.
         */
        int calls;

        Fixed(Integer code) {
            this.code = code;
        }

        public int get(String uri, OutputStream out, ICallback<?> callback) {
            calls++;
            if (code == null) {
                throw new IllegalStateException("broken");
            }
            return code;
        }

        public void init(Context context) {
        }

        public void destroy(Context context) {
        }
    }

    @Test
    public void fallbackOnlyOnOrdinaryFailures() {
        // The null entry makes Fixed throw. The secondary must be tried after not found, I/O
        // error, timeout or an exception. Too large, out of memory and success must come back
        // unchanged with no second call.
        Integer[] fallsBack = {Result.RESULT_FAIL_NOT_FOUND, Result.RESULT_FAIL_IO_ERROR, Result.RESULT_FAIL_TIMEOUT, null};
        Integer[] staysPut = {Result.RESULT_FAIL_DATA_TOO_LARGE, Result.RESULT_FAIL_OUT_OF_MEMORY, Result.RESULT_SUCCESS};
        for (Integer first : fallsBack) {
            Fixed second = new Fixed(Result.RESULT_SUCCESS);
            // Fixed never touches the output stream, so passing null here checks only the code and
            // the call count.
            assertEquals(Result.RESULT_SUCCESS, new FallbackDownloader(new Fixed(first), second).get(NEWS, null, null));
            assertEquals(1, second.calls);
        }
        for (Integer first : staysPut) {
            Fixed second = new Fixed(Result.RESULT_SUCCESS);
            assertEquals((int) first, new FallbackDownloader(new Fixed(first), second).get(NEWS, new ByteArrayOutputStream(), null));
            assertEquals(0, second.calls);
        }

        // a primary that fails part way leaves none of its bytes ahead of the secondary's
        Fixed partial = new Fixed(Result.RESULT_FAIL_IO_ERROR) {
            @Override
            public int get(String uri, OutputStream out, ICallback<?> callback) {
                // The text goes to whatever stream FallbackDownloader hands the primary. The empty
                // check below means none of it may reach the caller's out.
                new PrintStream(out).print("partial");
                return super.get(uri, out, callback);
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(Result.RESULT_SUCCESS, new FallbackDownloader(partial, new Fixed(Result.RESULT_SUCCESS)).get(NEWS, out, null));
        assertEquals(0, out.size());
    }

    @Test
    public void sizeCapStopsTheDownload() throws Exception {
        byte[] news = Files.readAllBytes(new File(data, "feeds/news.xml").toPath());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        HttpClientDownloader http = httpClient();
        // A limit one byte under the file's size must fail with nothing written.
        http.setMaxDataSizeBytes(news.length - 1);
        assertEquals(Result.RESULT_FAIL_DATA_TOO_LARGE, http.get(NEWS, out, null));
        assertEquals(0, out.size());

        // No length known: the chunk that crosses the cap and those after it are not written.
        URLDownloader url = new URLDownloader(app);
        // With 256-byte chunks and a 1000-byte limit, three full chunks make 768 bytes, and a
        // fourth would reach 1024, so 768 are written. The check allows anything above 744 and up
        // to 1000 because shorter reads move the cut. out was left empty by the check above.
        url.setBufferSize(256);
        url.setMaxDataSizeBytes(1000);
        assertEquals(Result.RESULT_FAIL_DATA_TOO_LARGE, url.get(NEWS, out, null));
        assertTrue(out.size() + " bytes", out.size() > 1000 - 256 && out.size() <= 1000);
        // The written bytes must be exactly the file's first bytes, with no chunk reordered or
        // partly written.
        assertArrayEquals(Arrays.copyOf(news, out.size()), out.toByteArray());
    }

    @Test
    public void notFoundInBothDownloaders() throws Exception {
        // Each refused answer gives its pooled connection back; the pool holds two per host.
        setting("net.connection.timeout", 1000);
        HttpClientDownloader http = httpClient();
        String missing = URL + "/feeds/missing.xml";
        // Three requests are more than two pooled connections, so a connection kept after a 404
        // would leave the third waiting. The one-second timeout set above keeps that wait short.
        for (int i = 0; i < 3; i++) {
            assertEquals("get " + i, Result.RESULT_FAIL_NOT_FOUND, http.get(missing, new ByteArrayOutputStream(), null));
        }
        assertEquals(Result.RESULT_FAIL_NOT_FOUND, new URLDownloader(app).get(missing, new ByteArrayOutputStream(), null));
    }

    private HttpClientDownloader httpClient() throws Exception {
        // Every test here starts the configuration system before building the client and calls
        // init before any get.
        SystemManager.getInstance().getConfigSystem().onCreate(app);
        HttpClientDownloader http = new HttpClientDownloader(app);
        http.init(app);
        return http;
    }
}
