/*
 * Opens the map activity with a point and caption passed as string extras. It checks that the
 * activity places one overlay item there and centres the map on it, then runs the find-address
 * menu item. A shadow replaces every Geocoder's getFromLocation, records the coordinates it was
 * asked for and hands back a prepared address list. That lets the test check both the lookup and
 * the geo intent the activity builds from its answer.
 */
package com.cyvotia.app102695;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.Menu;
import android.widget.PopupMenu;

import com.cyvotia.app102695.activity.MapViewActivity;
import com.cyvotia.app102695.map.MapOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.FixedGeocoder.class)
public class MapTest extends AppHarness {

    /**
     * The activity makes its own Geocoder, and ShadowGeocoder.setFromLocation only sets one
     * instance's answer, so every Geocoder here answers with these addresses.
     */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * Static, so the instance the activity makes sees the list the test sets; it must be set
         * before the menu item runs.
         */
        static List<Address> addresses;
        static double[] asked;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            asked = new double[] {lat, lon};
            return addresses;
        }
    }

    @Test
    public void marksCaptionAtTheEntryPointAndFindsItsAddress() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class)
                .putExtra("lat", "51.5074").putExtra("long", "-0.1278").putExtra("caption", "Tech Fair");
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
        MapView view = map.findViewById(R.id.feed_map_view);
        assertEquals(1, view.getOverlays().size());
        OverlayItem item = ((MapOverlay) view.getOverlays().get(0)).getItem(0);
        // Coordinates are degrees times one million: 51.5074 gives 51507400 and -0.1278 gives
        // -127800.
        assertEquals(51507400, item.getPoint().getLatitudeE6());
        assertEquals(-127800, item.getPoint().getLongitudeE6());
        assertEquals("Tech Fair", item.getTitle());
        assertEquals(51507400, view.getMapCenter().getLatitudeE6());
        assertEquals(-127800, view.getMapCenter().getLongitudeE6());

        Address address = new Address(Locale.UK);
        address.setFeatureName("ExCeL");
        address.setAddressLine(0, "1 Western Gateway");
        address.setLocality("London");
        address.setCountryName("United Kingdom");
        FixedGeocoder.addresses = Collections.singletonList(address);
        // The PopupMenu only supplies an empty Menu for the activity to fill.
        Menu menu = new PopupMenu(map, view).getMenu();
        map.onCreateOptionsMenu(menu);
        map.onOptionsItemSelected(menu.findItem(R.id.mnu_find_address));
        // A delta of 0 means the values parsed from the extras must reach the geocoder exactly.
        assertArrayEquals(new double[] {51.5074, -0.1278}, FixedGeocoder.asked, 0);
        Intent geo = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The query joins feature name, address line, locality and country with spaces.
        assertEquals("geo:0,0?q=ExCeL 1 Western Gateway London United Kingdom", geo.getDataString());
    }
}
