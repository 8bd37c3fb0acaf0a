/*
 * Captures the default display's metrics and the context's resources once on create. Both getters
 * return null before creation and afterwards keep that snapshot, so later display changes are not
 * reflected.
 */
package com.cyvotia.app102695.systems;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DeviceSystem extends BaseSystem {
	
	private DisplayMetrics displayMetrics;
	private Resources resources;
	
	public DeviceSystem() {
		super();
	}

	@Override
	protected void doOnCreate(Context context) throws Exception {
		displayMetrics = new DisplayMetrics();
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(displayMetrics);
		resources = context.getResources();
	}

	public final DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}
	
	public final Resources getResources() {
		return resources;
	}
	
}
