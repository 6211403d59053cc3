/*
 * Helpers for request parameters: logging a map at debug level and turning a map into a
 * URL-encoded query string.
 */
package com.gm88.gmutils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UCommUtil {

	private static final String TAG = UCommUtil.class.getName();

	public static void testMapInfo(Map<String, String> map) {
		SDKLog.d(TAG, map.toString());
	}

	/**
	 * Appends the map to url as a URL-encoded query string; a null value is sent empty.
	 */
	public static String buildUrl(String url, Map<String, String> params) {
		StringBuilder sb = new StringBuilder(url);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// The separator is "?" only while nothing has been added after url. For example, base
			// "h" with a="1 2" and b=null gives "h?a=1+2&b=", with pairs in the map's iteration
			// order.
			sb.append(sb.length() == url.length() ? "?" : "&")
					.append(encode(entry.getKey())).append("=").append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch only converts the checked
			// exception.
			throw new IllegalStateException(e);
		}
	}
}
