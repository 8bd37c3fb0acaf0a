package com.cyvotia.app102695;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app102695.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppHarness {

    @Test
    public void opensHomeSectionWithThemeAndDrawer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        ListView rows = main.findViewById(R.id.feedview);
        waitFor("home feed", () -> flipper.getCurrentView() == rows && rows.getAdapter() != null);
        layout(main);

        assertEquals("CyvoTia News", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
        assertEquals("News", ((TextView) main.findViewById(R.id.sliderText)).getText().toString());
        assertEquals(4, rows.getAdapter().getCount());
        TextView title = rows.getChildAt(0).findViewById(R.id.entryTitle);
        assertEquals("City Council Approves New Riverside Park", title.getText().toString());
    }
}
