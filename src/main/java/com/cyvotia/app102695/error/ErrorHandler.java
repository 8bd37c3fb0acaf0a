package com.cyvotia.app102695.error;

import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.log.Logger;
import com.cyvotia.app102695.systems.LogSystem;

/**
 * Handles all errors.
 */
public final class ErrorHandler {

	/**
	 * Handle a critical exception: report it to analytics and log it
	 * @param e
	 */
	public static final void handleException(Throwable e) {

		// Analytics is optional; the error is reported only when that system exists.
		if (SystemManager.getInstance().getAnalyticsSystem() != null) {
			SystemManager.getInstance().getAnalyticsSystem().reportError(e);
		}
		
		Logger logger = LogSystem.getLogger();

		// Without a logger, the stack trace still goes to standard error.
		if (logger != null) {
			logger.error(e.getMessage(), e);
		} else {
			e.printStackTrace();
		}
		
	}
	
	public static final void handleWarning(String msg, Throwable e) {
		Logger logger = LogSystem.getLogger();

		// Without a logger, the stack trace still goes to standard error.
		if (logger != null) {
			logger.warn(msg, e);
		} else {
			e.printStackTrace();
		}
	}
	
}
