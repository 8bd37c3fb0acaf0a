package com.cyvotia.app102695.systems;

import android.content.Context;

import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.log.AndroidLogger;
import com.cyvotia.app102695.log.Logger;

/**
 * Access to the logging system
 * 
 */
public final class LogSystem extends BaseSystem {
	
	private AndroidLogger logger;
	
	public LogSystem() {
		super();
		// Built in the constructor so logging works before onCreate; create only sets the level to
		// DEBUG.
		logger = new AndroidLogger();
	}

	@Override
	protected void doOnCreate(Context context) throws Exception {
		if (logger != null) {
			logger.setLogLevel(AndroidLogger.DEBUG);
		}
	}
	
	/**
	 * Throws ClassCastException if the system registered under LOG_SYSTEM is not a LogSystem.
	 */
	public static final Logger getLogger() {
		return ((LogSystem)SystemManager.getInstance().getSystem(SystemManager.LOG_SYSTEM)).logger;
	}

}
