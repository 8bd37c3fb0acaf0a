/*
 * Scales a value by the display density, for example 10 at density 1.5 gives 15.
 */
package com.cyvotia.app102695.util;

import android.util.DisplayMetrics;

import com.cyvotia.app102695.SystemManager;

public class DisplayUtils {
	
	public static int getDIP(int pixels) {
		int dip = pixels;
		
		// Zero is returned at once, without reading display metrics.
		if (pixels != 0) {
			DisplayMetrics metrics = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics();
			dip = (int) (pixels * metrics.density);
		}
		
		return dip;
	}

}
