/*
 * Builds and refreshes MMAdView banners from app settings. getExtras reads the ad type, banner
 * height and app id from the config system and screen metrics from the device system. It packs
 * them into a MillennialExtras, which createAd hands straight to the MMAdView constructor.
 * triggerUpdate asks an existing view for a new ad. Call getExtras first, since createAd
 * dereferences the extras it is given.
 */
package com.cyvotia.app102695.ads.millennial;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.ads.IAdViewFactory;
import com.cyvotia.app102695.config.SystemConfig;
import com.cyvotia.app102695.util.DisplayUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public class MillennialAdViewFactory implements IAdViewFactory<MillennialExtras, MMAdView> {

    public MMAdView createAd(Activity activity, MillennialExtras extras) {
        // The refresh interval is never set in getExtras, so the view gets the holder's default of
        // -1.
        return new MMAdView(activity, extras.getAppId(), extras.getAdType(), extras.getRefreshInterval(), extras.isTestMode(), extras.getMetaData());
    }

    public MillennialExtras getExtras(Activity activity) {
        MillennialExtras extras = new MillennialExtras();
        
        SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
		String ad_type = sysConfig.getStringProperty("ads.millennial.type", "MMBannerAdBottom");
		// The height setting is read in raw pixels, 53 by default, and converted with the same
		// DisplayUtils.getDIP call as the screen width below, so both metadata values use one
		// unit.
		int height = sysConfig.getIntProperty("ads.raw.height", 53);
        String appId = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdTag();
        extras.setAppId(appId);
        extras.setAdType(ad_type);
        // Test mode is set to true here whatever the configuration says.
        extras.setTestMode(true);

        Hashtable<String, String> hashtable = new Hashtable<String, String>();
		DisplayMetrics dm = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics();
		hashtable.put("width", String.valueOf(DisplayUtils.getDIP(dm.widthPixels)));
		hashtable.put("height", String.valueOf(DisplayUtils.getDIP(height)));
		
        extras.setMetaData(hashtable);
        return extras;
	}

    public void triggerUpdate(Activity activity, MMAdView mmAdView) {
    	// The view's constructor is given no request to make here; each new ad comes from this
    	// call.
    	mmAdView.callForAd();
	}
}
