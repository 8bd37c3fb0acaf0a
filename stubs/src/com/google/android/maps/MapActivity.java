// Stand-in for the Google Maps add-on's MapActivity: a plain Activity that sets no content view,
// so subclasses may still call requestWindowFeature after super.onCreate.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    protected abstract boolean isRouteDisplayed();
}
