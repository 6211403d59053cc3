package com.tencent.tmgp.xmjgm1;

import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GmHttpManager {

	private static final String TAG = GmHttpManager.class.getName();
	
	/**
	 * Posts the token to the game info action. On status true, "down_url" goes to
	 * callback.onSuccess; any other answer goes to callback.onFail.
	 */
	public static void doGetGameURL(String token, final HttpRequestCallback callback) {

		// The gm.api.url system property, when set, replaces the API address.
		String apiUrl = System.getProperty("gm.api.url", "https://www.sdkvendor.example/api/index.php");
		Map<String, String> mapPostDatas = new HashMap<>();
		mapPostDatas.put("action", "game.info"); // 填入api接口名称
		mapPostDatas.put("sdkversion", "2.0.0"); // sdkversion
		mapPostDatas.put("token", token);
		UCommUtil.testMapInfo(mapPostDatas);

		// 日志中不输出token
		Map<String, String> logDatas = new HashMap<>(mapPostDatas);
		logDatas.remove("token");
		SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(apiUrl, logDatas));

		new HttpInvoker().postAsync(apiUrl, mapPostDatas, new HttpInvoker.OnResponseListener() {
			@Override
			public void OnResponse(String data) {
				try {
					SDKLog.d(TAG, "doGetGameURL result：" + data);
					// A body equal to this fixed failure text is reported as a failure without
					// parsing.
					if (data.equals("网络请求数据失败")) {
						callback.onFail("网络请求数据失败");
						return;
					}
					JSONObject json = new JSONObject(data);
					if (json.getBoolean("status")) {

						String url = json.getString("down_url");

						callback.onSuccess(url);

					} else {
						callback.onFail(data);
					}

				} catch (Exception e) {
					SDKLog.e(TAG, "activite error...", e);
					callback.onFail("网络请求数据失败");
				}
			}
		});
	}
}
