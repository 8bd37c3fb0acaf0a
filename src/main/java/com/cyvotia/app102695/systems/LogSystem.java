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
		// 1.
		logger = new AndroidLogger();
	}

	@Override
	protected void doOnCreate(Context context) throws Exception {
		if (logger != null) {
			logger.setLogLevel(1);
		}
	}
	
	/**
	 * Throws ClassCastException if the system registered under id 10 is not a LogSystem.
	 */
	public static final Logger getLogger() {
		// 10 is the logger's system id
		return ((LogSystem)SystemManager.getInstance().getSystem(10)).logger;
	}

}
