/*
 * Opens the named asset, parses it with JSONUtils.read and copies its fields into the given
 * AppConfig, adding sections in array order. Missing optional keys leave empty strings, null or 0.
 * A missing "sections", or a section without "name" or "url", throws and stops loading part way.
 */
package com.cyvotia.app102695.config;

import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;

import com.cyvotia.app102695.util.JSONUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the app config from a JSON asset: names, ids, hosts, the theme and the sections, whose
 * "home" names the home section (the first one when it names none).
 */
public class AssetJSONConfigLoader implements IConfigLoader {

	private String assetName;

	public AssetJSONConfigLoader(String assetName) {
		this.assetName = assetName;
	}

	public void loadConfig(Context context, AppConfig config) throws Exception {
		JSONObject json;
		InputStream in = context.getAssets().open(assetName);
		try {
			json = JSONUtils.read(in);
		} finally {
			// Closed in finally, so the asset is closed even when parsing fails.
			in.close();
		}

		config.setAppName(json.optString("appName"));
		// optInt gives 0 when appId is absent or not a number.
		config.setAppID(json.optInt("appId"));
		config.setBuildID(json.optString("buildId"));
		// The null default keeps absent keys null rather than empty.
		config.setCyvotiaHost(json.optString("host", null));
		config.setSplashUrl(json.optString("splashUrl", null));
		config.setAdType(json.optString("adType", null));
		config.setAdTag(json.optString("adTag", null));
		config.setDeviceID(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

		JSONObject themeJson = json.optJSONObject("theme");
		if (themeJson != null) {
			Theme theme = config.getTheme();
			// Colours default to black; a string Color.parseColor cannot read throws
			// IllegalArgumentException.
			theme.setDescriptionColor(Color.parseColor(themeJson.optString("descriptionColor", "#000000")));
			theme.setDescriptionTitleColor(Color.parseColor(themeJson.optString("descriptionTitleColor", "#000000")));
			theme.setTitleImage(themeJson.optString("titleImage", null));
		}

		JSONArray sections = json.getJSONArray("sections");
		String home = json.optString("home", null);
		for (int i = 0; i < sections.length(); i++) {
			JSONObject sectionJson = sections.getJSONObject(i);
			Section section = new Section();
			section.setSectionName(sectionJson.getString("name"));
			section.setUrl(sectionJson.getString("url"));
			section.setSectionType(sectionJson.optString("type", "rss"));
			section.setIconPath(sectionJson.optString("icon", null));
			config.getSections().put(section.getSectionName(), section);

			// The first section is home until the named one comes. For example, home "News" with
			// Top, News, Sports sets Top, then News. An unmatched name leaves Top, and with two
			// matches the later one wins.
			if (i == 0 || section.getSectionName().equals(home)) {
				config.setHomeSection(section);
			}
		}
	}

}
