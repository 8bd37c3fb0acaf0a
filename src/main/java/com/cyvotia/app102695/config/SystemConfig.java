/*
 * A process-wide singleton over java.util.Properties loaded from the settings asset. Its typed
 * getters fall back to the caller's default. init must run before any getter returns a set value;
 * until then every getter gives its default.
 */
package com.cyvotia.app102695.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, shared by all systems. A missing key gives the caller's default, so the
 * settings asset holds only what the app sets.
 */
public final class SystemConfig {

	public static final String SETTINGS_ASSET = "settings.properties";

	/**
	 * Created when the class loads, so getInstance needs no locking.
	 */
	private static final SystemConfig instance = new SystemConfig();

	private final Properties properties = new Properties();

	private SystemConfig() {
	}

	public static final SystemConfig getInstance() {
		return instance;
	}

	/**
	 * Loads the settings asset; keys it holds replace those loaded before.
	 */
	public void init(Context context) throws Exception {
		InputStream in = context.getAssets().open(SETTINGS_ASSET);
		try {
			// Loads into the same Properties object each time, so earlier keys not in the asset
			// stay.
			properties.load(in);
		} finally {
			in.close();
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public String getStringProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public int getIntProperty(String key, int defaultValue) {
		String value = getProperty(key);
		// The value is trimmed before parsing, so " 30 " gives 30. A non-number throws
		// NumberFormatException.
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public long getLongProperty(String key, long defaultValue) {
		String value = getProperty(key);
		return value == null ? defaultValue : Long.parseLong(value.trim());
	}

	public boolean getBooleanProperty(String key, boolean defaultValue) {
		String value = getProperty(key);
		// Boolean.parseBoolean gives true only for "true" in any case; "yes" gives false.
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
