/*
 * Holds the settings passed to the MMAdView constructor: app id, ad type, refresh interval,
 * metadata table and test flag. Fields start as null, except refreshInterval, which is -1, and
 * testMode, which is false. The getter returns the same metadata table the setter stored, not a
 * copy. The final accessors cannot be overridden.
 */
package com.cyvotia.app102695.ads.millennial;

import java.util.Hashtable;

public class MillennialExtras {
    private String appId;
    private String adType;
    private int refreshInterval = -1;
    private Hashtable<String, String> metaData;
    private boolean testMode = false;

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getAdType() {
        return adType;
    }

    public final void setAdType(String adType) {
        this.adType = adType;
    }

    public final int getRefreshInterval() {
        return refreshInterval;
    }

    public final void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public final Hashtable<String, String> getMetaData() {
        return metaData;
    }

    public final void setMetaData(Hashtable<String, String> metaData) {
        this.metaData = metaData;
    }

    public final boolean isTestMode() {
        return testMode;
    }

    public final void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
