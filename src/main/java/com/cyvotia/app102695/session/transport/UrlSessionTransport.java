/*
 * Reports a session by issuing one HTTP GET to a URL that init builds from app config, so init
 * must run before send. A status other than 200 makes send return false and logs that the session
 * will be queued. When no host is configured, init disables sending and send returns true without
 * making any request.
 */
package com.cyvotia.app102695.session.transport;

import android.content.Context;

import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.config.AppConfig;
import com.cyvotia.app102695.session.ISessionTransport;
import com.cyvotia.app102695.session.Session;
import com.cyvotia.app102695.systems.LogSystem;
import com.cyvotia.app102695.util.HashUtils;
import com.cyvotia.app102695.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlSessionTransport implements ISessionTransport {
	
	private String url;
	private boolean sendOk = true;
	
	public void init(Context context) {
		AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
		if (StringUtils.isNull(appConfig.getCyvotiaHost())) {
			sendOk = false;
			return;
		}
		
		final String secret = "YOUR_SECRET";
		String uuid = appConfig.getDeviceID();
		int app = appConfig.getAppID();
		String build = appConfig.getBuildID();
        String key = secret + uuid + app;
        // The k parameter is the uppercase MD5 hex of a fixed secret, then the device id, then the
        // app id; for app id 7 the hashed string is the secret, the device id and "7" joined
        // together.
        key = HashUtils.getMd5Hash(key).toUpperCase();
        
        // The path comes from the session.url.root system property, defaulting to the analytics
        // download path, and the query string carries the device id, app id, build id and key.
        url = appConfig.getCyvotiaHost() +
        		SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty(
        				"session.url.root",
        				"/analytics/log_application_download") +
        		"?udid=" + uuid +
        		"&app=" + app +
        		"&build=" + build +
        		"&k=" + key;
	}

	@Override
	public boolean send(Context context, Session session) throws Exception {
		if (sendOk) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			LogSystem.getLogger().info("Calling session api [" + url + "]");
			HttpGet httpget = new HttpGet(url);
			int responseCode;
			try {
				HttpResponse response = httpclient.execute(httpget);
				responseCode = response.getStatusLine().getStatusCode();
			} finally {
				// The client serves this one request, so its connections are closed with it.
				httpclient.getConnectionManager().shutdown();
			}
			
			if (responseCode == HttpStatus.SC_OK) {
				return true;
			} else {
				LogSystem.getLogger().warn("Session api responded with [" + responseCode + "].  Session will be queued");
				return false;
			}
		} else {
			return true;
		}
	}

}
