/*
 * Sends a form POST off the main thread and delivers the response text, or a failure, on the main
 * looper. postAsync starts a new thread for each call, and post does the blocking work. Any
 * exception, including an HTTP error status that makes getInputStream throw, becomes
 * onNetworkError. A listener only has to implement OnResponse, because the default onNetworkError
 * passes a fixed failure text to it.
 */
package com.gm88.gmutils.http;

import android.os.Handler;
import android.os.Looper;

import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

public class HttpInvoker {

	private static final String TAG = HttpInvoker.class.getName();

	/**
	 * Posts params as a form on a background thread; the answer, or onNetworkError when the
	 * request fails, reaches the listener on the main thread.
	 */
	public void postAsync(final String url, final Map<String, String> params, final OnResponseListener listener) {
		// Bound to the main looper, not the caller's, so callbacks run on the main thread even
		// when postAsync is called from a worker.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String result = post(url, params);
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.OnResponse(result);
						}
					});
				} catch (Exception e) {
					SDKLog.e(TAG, "post failed: " + url, e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onNetworkError();
						}
					});
				}
			}
		}).start();
	}

	private static String post(String url, Map<String, String> params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = conn.getOutputStream()) {
			// With an empty base, buildUrl returns "?k=v&..." and substring(1) drops the "?" to
			// leave the form body. The map therefore needs at least one entry, or substring
			// throws.
			out.write(UCommUtil.buildUrl("", params).substring(1).getBytes("UTF-8"));
		}
		try (InputStream in = conn.getInputStream()) {
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			// An empty body gives "", because next() throws when there is no token.
			return scanner.hasNext() ? scanner.next() : "";
		} finally {
			conn.disconnect();
		}
	}

	public static abstract class OnResponseListener {

		public abstract void OnResponse(String json);

		public void onNetworkError() {
			OnResponse("网络请求数据失败");
		}
	}
}
