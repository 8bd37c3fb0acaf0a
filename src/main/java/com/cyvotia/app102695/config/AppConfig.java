/*
 * Holds the settings an IConfigLoader fills in: the name, ids, host, splash and ad settings, a
 * Theme and the sections. The theme and the section map are final and created here, so loaders
 * fill them in place instead of replacing them. Activities read the ad type, theme and sections
 * from here when they build their views.
 */
package com.cyvotia.app102695.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the app shows and where it reports, as its config asset gives it. Sections keep the
 * asset's order, which is the drawer's order.
 */
public class AppConfig {
	private String appName;
	/**
	 * Black colours and no title image until a loader sets them.
	 */
	private final Theme theme = new Theme();
	/**
	 * A second section with the same name replaces the first one's value but keeps the first one's
	 * position.
	 */
	private final Map<String, Section> sections = new LinkedHashMap<String, Section>();
	/**
	 * Set by the loader to the first section or to the one the config names as home.
	 */
	private Section homeSection;
	private String splashUrl;
	private String adType;
	private String adTag;
	private String cyvotiaHost;
	/**
	 * Filled from the device's ANDROID_ID secure setting, not from the asset.
	 */
	private String deviceID;
	private int appID;
	private String buildID;

	public final String getAppName() {
		return appName;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final Theme getTheme() {
		return theme;
	}

	/**
	 * Sections by name, in drawer order.
	 */
	public final Map<String, Section> getSections() {
		return sections;
	}

	public final Section getHomeSection() {
		return homeSection;
	}

	public final void setHomeSection(Section homeSection) {
		this.homeSection = homeSection;
	}

	public final String getSplashUrl() {
		return splashUrl;
	}

	public final void setSplashUrl(String splashUrl) {
		this.splashUrl = splashUrl;
	}

	public final String getAdType() {
		return adType;
	}

	public final void setAdType(String adType) {
		this.adType = adType;
	}

	public final String getAdTag() {
		return adTag;
	}

	public final void setAdTag(String adTag) {
		this.adTag = adTag;
	}

	public final String getCyvotiaHost() {
		return cyvotiaHost;
	}

	public final void setCyvotiaHost(String cyvotiaHost) {
		this.cyvotiaHost = cyvotiaHost;
	}

	public final String getDeviceID() {
		return deviceID;
	}

	public final void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public final int getAppID() {
		return appID;
	}

	public final void setAppID(int appID) {
		this.appID = appID;
	}

	public final String getBuildID() {
		return buildID;
	}

	public final void setBuildID(String buildID) {
		this.buildID = buildID;
	}
}
