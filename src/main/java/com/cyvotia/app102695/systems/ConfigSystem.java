/*
 * On create, loads app settings from the config.json asset into an AppConfig and initialises the
 * shared SystemConfig instance. On destroy, drops both references, so the getters return null
 * until the next create.
 */
package com.cyvotia.app102695.systems;

import android.content.Context;

import com.cyvotia.app102695.config.AppConfig;
import com.cyvotia.app102695.config.AssetJSONConfigLoader;
import com.cyvotia.app102695.config.IConfigLoader;
import com.cyvotia.app102695.config.SystemConfig;

public final class ConfigSystem extends BaseSystem {
	
	private AppConfig appConfig;
	private SystemConfig sysConfig;
	
	public ConfigSystem() {
		super();
	}
	
	@Override
	protected void doOnCreate(Context context) throws Exception {
		// Loading is skipped only when both are already set; if either one is missing, both are
		// reloaded.
		if (appConfig == null || sysConfig == null) {
			appConfig = new AppConfig();
			IConfigLoader loader = new AssetJSONConfigLoader("config.json");
			loader.loadConfig(context, appConfig);
			
			sysConfig = SystemConfig.getInstance();
			sysConfig.init(context);
		}
	}
	
	@Override
	protected void doOnDestroy(Context context) throws Exception {
		appConfig = null;
		sysConfig = null;
	}

	public final AppConfig getAppConfig() {
		return appConfig;
	}
	
	public final SystemConfig getSysConfig() {
		return sysConfig;
	}
	
}
