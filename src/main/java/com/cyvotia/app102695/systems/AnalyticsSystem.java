/*
 * Wraps Flurry analytics: each start and stop opens or closes a Flurry session using the flurry.id
 * property, and reportError sends errors to Flurry. Every call first checks flurry.enabled
 * (default true) and does nothing while the system config is not loaded.
 */
package com.cyvotia.app102695.systems;

import android.content.Context;

import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.config.SystemConfig;
import com.cyvotia.app102695.util.ErrorUtils;
import com.flurry.android.FlurryAgent;

public final class AnalyticsSystem extends BaseSystem {
	
	private String flurryId = null;
	
	public AnalyticsSystem() {
		super();
	}
	
	@Override
	protected void doOnCreate(Context context) throws Exception {
		getFlurryId();
	}
	
	public final void reportError(Throwable t) {
		if (isEnabled()) {
			String desc = t.getMessage();
			if (desc == null) {
				// An error without a message is reported under its class's simple name instead.
				desc = t.getClass().getSimpleName();
			}
			FlurryAgent.onError(desc, ErrorUtils.stackTraceToString(t, 255), t.getClass().getSimpleName());
		}
	}
	
	@Override
	public void onStart(Context context) throws Exception {
		super.onStart(context);
		if (isEnabled()) {
			FlurryAgent.onStartSession(context, getFlurryId());
		}
	}
	
	@Override
	public void onStop(Context context) throws Exception {
		super.onStop(context);
		if (isEnabled()) {
			FlurryAgent.onEndSession(context);
		}
	}
	
	private final String getFlurryId() {
		if (flurryId == null) {
			// The id is read lazily and kept once non-null; if the lookup yields null, it is
			// repeated on the next call.
			flurryId = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("flurry.id");
		}
		return flurryId;
	}
	
	private final boolean isEnabled() {
		boolean result = false;
		SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
		
		if (sysConfig != null) {
			result = sysConfig.getBooleanProperty("flurry.enabled", true);
		}
		
		return result;
	}

}
