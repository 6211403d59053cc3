/*
 * Login state for the player, shared across the process. login only starts YSDK's QQ login.
 * loginVerify then reads the YSDK login record, posts it to the configured API URL, keeps the
 * returned token and asks GmHttpManager for the game URL. Results reach the game only as
 * SDKCentral.makeCallBack codes: 200 or 201 from verification, 500 from exitApp.
 */
package com.gm88.thirdskeleton;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;
import com.tencent.tmgp.xmjgm1.GmHttpManager;
import com.tencent.tmgp.xmjgm1.HttpRequestCallback;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's YSDK login, verified by the API server, and the game URL it opens.
 */
public class SDKUser {
	private static final String TAG = SDKUser.class.toString();

	private static SDKUser mInstance = null;
	private UserInfo mUserInfo;

	private SDKUser() {
	}

	/**
	 * Created on first use; AppTest clears mInstance through reflection so each test starts with
	 * no logged-in user.
	 */
	public static SDKUser getInstance() {
		if (mInstance == null) {
			mInstance = new SDKUser();
		}
		return mInstance;
	}

	public void login() {
		YSDKApi.login(ePlatform.QQ);
	}

	public boolean isLogin() {
		return mUserInfo != null;
	}

	public UserInfo getUserInfo() {
		return mUserInfo;
	}

	/**
	 * Posts the YSDK identity to the API server, keeps its token and asks for the game URL:
	 * 200 with the URL, 201 when either step fails.
	 */
	public void loginVerify() {
		UserLoginRet ret = new UserLoginRet();
		int platform = YSDKApi.getLoginRecord(ret);
		SDKConfigManager config = SDKConfigManager.getInstance(SDKCentral.getActivity());
		Map<String, String> nvps = new HashMap<String, String>();
		nvps.put("action", "user.login_from_ysdk");
		// A QQ record sends its pay token as openkey; any other platform is labelled "wx" and
		// sends its access token.
		nvps.put("opentype", platform == ePlatform.QQ.val() ? "qq" : "wx");
		nvps.put("openid", ret.open_id);
		nvps.put("openkey", platform == ePlatform.QQ.val() ? ret.getPayToken() : ret.getAccessToken());
		nvps.put("pf", ret.pf);
		nvps.put("pf_key", ret.pf_key);
		nvps.put("game_id", config.getAppId());
		nvps.put("promote", config.getChannelId());

		UCommUtil.testMapInfo(nvps);

		new HttpInvoker().postAsync(config.getApiUrl(), nvps, new HttpInvoker.OnResponseListener() {

			@Override
			public void OnResponse(String json) {
				try {
					SDKLog.d(TAG, "login verify:" + json);
					JSONObject result = new JSONObject(json);
					// This runs on the main thread. A body that is not JSON, such as the default
					// network-error text, or one without status or token, throws into the catch
					// and gives 201.
					if (!result.getBoolean("status")) {
						SDKCentral.makeCallBack(201, "login verify failed");
						return;
					}
					// Set before the game URL is requested, so isLogin is already true even if
					// that later request fails.
					mUserInfo = new UserInfo(result.getString("token"));
				} catch (Exception e) {
					SDKLog.e(TAG, "login verify error", e);
					SDKCentral.makeCallBack(201, "login verify error");
					return;
				}
				GmHttpManager.doGetGameURL(mUserInfo.getAccessToken(), new HttpRequestCallback() {
					@Override
					public void onSuccess(String url) {
						SDKCentral.makeCallBack(200, url);
					}

					@Override
					public void onFail(String message) {
						super.onFail(message);
						SDKCentral.makeCallBack(201, message);
					}
				});
			}
		});
	}

	public void exitApp() {
		SDKCentral.makeCallBack(500, "exit");
	}

	public static class UserInfo {
		private final String accessToken;

		UserInfo(String accessToken) {
			this.accessToken = accessToken;
		}

		public String getAccessToken() {
			return accessToken;
		}
	}
}
