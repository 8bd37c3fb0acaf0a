/*
 * Plain holder for one section's settings, filled by AssetJSONConfigLoader and stored in
 * AppConfig's section map under its name.
 */
package com.cyvotia.app102695.config;

/**
 * One entry of the sections drawer: its name, feed url, type ("rss" or "album") and the icon file
 * under the assets' tabbar_images/ (or null).
 */
public class Section {
	/**
	 * Also the key in AppConfig's section map, where a duplicate name replaces the earlier
	 * section.
	 */
	private String sectionName;
	private String url;
	/**
	 * The loader sets "rss" when the config gives no type.
	 */
	private String sectionType;
	private String iconPath;

	public final String getSectionName() {
		return sectionName;
	}

	public final void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getSectionType() {
		return sectionType;
	}

	public final void setSectionType(String sectionType) {
		this.sectionType = sectionType;
	}

	public final String getIconPath() {
		return iconPath;
	}

	public final void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
}
