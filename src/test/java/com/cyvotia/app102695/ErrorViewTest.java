/*
 * Tests the error view that replaces content when a feed load fails. A missing file, a text file
 * that is not a feed, an RSS channel with no items, airplane mode and a home feed above the data
 * size limit each show their own result string. go navigates through the history system and waits
 * for the errorview. The error button either goes back to the previous view or, when the home feed
 * itself failed, shows the feed view.
 */
package com.cyvotia.app102695;

import static org.junit.Assert.assertEquals;

import com.cyvotia.app102695.systems.ConnectionSystem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorViewTest extends MainActivityHarness {

    @Test
    public void failedLoadsShowTheirResultAndButtonGoesBack() throws Exception {
        write("feeds/notes.txt", "Plain text, not a feed.");
        // A valid channel with no items counts as a bad feed, the same as plain text.
        write("feeds/empty.xml", "<rss version=\"2.0\"><channel><title>Empty</title>"
                + "<link>" + URL + "/</link><description>No items</description></channel></rss>");
        startMain(R.id.feedview);
        waitForFirstRow("City Council Approves New Riverside Park");

        go("/feeds/missing.xml", R.string.RESULT_FAIL_NOT_FOUND);
        // The slider title changes to the error heading while the error shows.
        assertEquals("Aw Snap!", text(R.id.sliderText));
        // The button returns to the News list, which shows its first row and title again.
        main.findViewById(R.id.btn_errorview).performClick();
        waitForFirstRow("City Council Approves New Riverside Park");
        assertEquals("News", text(R.id.sliderText));

        go("/feeds/notes.txt", R.string.RESULT_FAIL_BAD_FEED);
        go("/feeds/empty.xml", R.string.RESULT_FAIL_BAD_FEED);
        // Forcing airplane mode makes the blog load report no connection, even though the stub
        // server is still running.
        SystemManager.getInstance().getConnectionSystem().setConnectionState(ConnectionSystem.State.AIRPLANE_MODE);
        go("/feeds/blog.xml", R.string.RESULT_FAIL_NO_CONNECTION);
    }

    @Test
    public void tooLargeHomeFeedShowsErrorAndButtonShowsTaggedView() throws Exception {
        // A 1000-byte limit is below the size of the news feed, so the very first load fails.
        setting("feed.provider.maxDataSizeBytes", 1000);
        startMain(R.id.errorview);
        assertEquals(main.getString(R.string.RESULT_FAIL_DATA_TOO_LARGE), text(R.id.error_text));

        main.findViewById(R.id.btn_errorview).performClick();
        waitForView(R.id.feedview);
        assertEquals("News", text(R.id.sliderText));
    }

    private void go(String path, int description) throws Exception {
        SystemManager.getInstance().getHistorySystem().go(main, URL + path, "Missing", R.id.feedview);
        waitForView(R.id.errorview);
        // The path is the assertion message, so a failure names the load that showed the wrong
        // text.
        assertEquals(path, main.getString(description), text(R.id.error_text));
    }

    private void write(String path, String content) throws Exception {
        Files.write(new File(data, path).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }
}
