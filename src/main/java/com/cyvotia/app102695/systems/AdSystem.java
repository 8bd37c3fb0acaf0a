/*
 * Keeps a name-to-factory registry of ad view builders, filled with debug and millennial entries
 * on create, and uses it to build or refresh ad views by ad type name. An unknown name gives null
 * from getFactory, which createAd turns into a blank View and triggerUpdate into no action. The
 * system counts as enabled only when the ads.enabled property (default true) is set and app config
 * names an ad type.
 */
package com.cyvotia.app102695.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.ads.IAdViewFactory;
import com.cyvotia.app102695.ads.debug.DebugAdViewFactory;
import com.cyvotia.app102695.ads.millennial.MillennialAdViewFactory;
import com.cyvotia.app102695.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public class AdSystem extends BaseSystem {

	@SuppressWarnings("rawtypes")
	private final Map<String, IAdViewFactory> factories = new TreeMap<String, IAdViewFactory>();
	private boolean enabled = true;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected void doOnCreate(Context context) throws Exception {
		factories.put("debug", new DebugAdViewFactory());
		factories.put("millennial", new MillennialAdViewFactory());
		// Both values are read through the config system, so that system must already be created
		// when this runs.
		enabled = SystemManager.getInstance().getConfigSystem().getSysConfig().getBooleanProperty(
					"ads.enabled", true) &&
				!StringUtils.isNull(SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType());
	}
	
	@SuppressWarnings("unchecked")
	public final <T, V extends View> IAdViewFactory<T, V> getFactory(String name) {
		return (IAdViewFactory<T, V>)factories.get(name);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void triggerUpdate(Activity context, View adView, String adType) {
		IAdViewFactory factory = getFactory(adType);
		if (factory != null) {
			factory.triggerUpdate(context, adView);
		}
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public View createAd(Activity context, String adType) {
		IAdViewFactory factory = getFactory(adType);
		View view = null;
		if (factory != null) {
			view = factory.createAd(context, factory.getExtras(context));
		} else {
			view = new View(context);
		}
		return view;
	}

	public boolean isEnabled() {
		return enabled;
	}
	
}
