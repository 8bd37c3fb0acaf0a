/*
 * Answers whether airplane mode is on by reading the airplane-mode setting from whichever settings
 * table the running API level provides.
 */
package com.cyvotia.app102695.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class ConnectionUtils {

	/**
	 * Reads the airplane-mode setting, which moved from System to Global settings in API 17.
	 */
	public static final boolean isAirplaneModeOn(Context context) {
		if (Build.VERSION.SDK_INT >= 17) {
			// A missing setting defaults to 0 and so reads as off, while any nonzero value counts
			// as on.
			return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		}
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}
}
