// Stand-in for the Millennial Media SDK's MMAdView: it fetches no ads, shows the text "Ad (apid)"
// and logs callForAd with tag "MMAdView".
package com.millennialmedia.android;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import java.util.Hashtable;

public class MMAdView extends TextView {
    private static final String TAG = "MMAdView";

    private final String apid;

    public MMAdView(Activity activity, String apid, String adType, int refreshInterval,
            boolean testMode, Hashtable<String, String> metaData) {
        // adType, refreshInterval, testMode and metaData are ignored, unlike the real SDK.
        super(activity);
        this.apid = apid;
        setText("Ad (" + apid + ")");
    }

    public void callForAd() {
        Log.i(TAG, "callForAd " + apid);
    }
}
