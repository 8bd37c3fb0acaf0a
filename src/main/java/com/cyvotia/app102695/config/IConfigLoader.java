/*
 * Implementations write into the AppConfig they are given and throw any failure to the caller.
 */
package com.cyvotia.app102695.config;

import android.content.Context;

/**
 * Fills an AppConfig from some source.
 */
public interface IConfigLoader {

	void loadConfig(Context context, AppConfig config) throws Exception;

}
