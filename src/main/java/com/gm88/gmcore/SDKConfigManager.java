/*
 * Loads one JSON object from the app's assets on first use and answers reads from it. Only the
 * first getInstance call uses its context to parse the file; later calls return the same instance
 * and ignore their argument. A missing or unparsable file is logged and leaves an empty object, so
 * the getters return "" or null instead of throwing.
 */
package com.gm88.gmcore;

import android.content.Context;

import com.gm88.gmutils.SDKLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Reads the SDK's settings from assets/gm_config.json once.
 */
public class SDKConfigManager {
	private static final String TAG = SDKConfigManager.class.getName();
	private static final String CONFIG_FILE = "gm_config.json";

	private static SDKConfigManager mInstance;
	private JSONObject mConfig = new JSONObject();

	private SDKConfigManager(Context context) {
		try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
			// The \\A delimiter matches only at the start of input, so next() returns the whole
			// file as one token; an empty file makes next() throw, and the catch logs it.
			mConfig = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} catch (Exception e) {
			SDKLog.e(TAG, "read " + CONFIG_FILE + " failed", e);
		}
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized SDKConfigManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SDKConfigManager(context);
		}
		return mInstance;
	}

	public String getAppId() {
		return mConfig.optString("appId");
	}

	public String getChannelId() {
		return mConfig.optString("channelId");
	}

	/**
	 * The gm.api.url system property, when set, replaces the configured address.
	 */
	public String getApiUrl() {
		// AppTest sets this property to send requests to its own servers.
		return System.getProperty("gm.api.url", mConfig.optString("apiUrl"));
	}

	/**
	 * @return the key's value in the section, "" when either is absent
	 */
	public String getValue(String section, String key) {
		JSONObject values = mConfig.optJSONObject(section);
		return values == null ? "" : values.optString(key);
	}

	/**
	 * @return the class names of the modules to init, null when none are configured
	 */
	public List<String> readMiliModels() {
		// Each element is read with optString, so a non-string entry becomes its text; an empty
		// array gives an empty list, not null.
		JSONArray models = mConfig.optJSONArray("miliModels");
		if (models == null) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < models.length(); i++) {
			list.add(models.optString(i));
		}
		return list;
	}
}
