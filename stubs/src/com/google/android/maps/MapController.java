// Stand-in for the Google Maps add-on's MapController: it moves nothing and only keeps the last
// centre it was given.
package com.google.android.maps;

public class MapController {
    private GeoPoint center;

    /**
     * Stores the point at once instead of panning the map there.
     */
    public void animateTo(GeoPoint point) {
        center = point;
    }

    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        // Nothing is drawn, so the span changes nothing.
    }

    public GeoPoint getCenter() {
        return center;
    }
}
