// Stand-in for the YSDK sign-in and billing service (not served by any registry): only the members this app calls.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in a local player and answers a recharge unpaid; everything else it is given is only kept,
 * by the name of the call, in {@link #given}. Nothing is sent anywhere.
 */
public class YSDKApi {
	public static final Map<String, Object> given = new HashMap<>();
	/** The flag the next login notifies; 0 is a successful login. */
	public static int loginFlag = 0;
	/** The player's openid the next login gives. */
	public static String openId = "player1";
	/** The answer to the next recharge; null answers unpaid (flag 4001). Only a test sets it. */
	public static PayRet rechargeResult;

	private static UserListener userListener;
	private static UserLoginRet loginRecord;

	public static void init(Context context) {
		given.put("init", context);
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
		given.put("setUserListener", listener);
	}

	public static void setBuglyListener(BuglyListener listener) {
		given.put("setBuglyListener", listener);
	}

	public static void setAntiAddictListener(AntiAddictListener listener) {
		given.put("setAntiAddictListener", listener);
	}

	public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
		given.put("reportAntiAddictExecute", ret);
	}

	/**
	 * Answers at once on the calling thread from loginFlag and openId. Real YSDK instead opens a
	 * QQ or WeChat sign-in and reports through the listener later.
	 */
	public static void login(ePlatform platform) {
		UserLoginRet ret = new UserLoginRet();
		ret.flag = loginFlag;
		ret.platform = platform.val();
		if (ret.flag == 0) {
			ret.open_id = openId;
			ret.pf = "desktop_m_qq";
			ret.pf_key = "pfkey-" + openId;
			ret.pay_token = "paytoken-" + openId;
			ret.access_token = "accesstoken-" + openId;
			loginRecord = ret;
		}
		given.put("login", platform);
		userListener.OnLoginNotify(ret);
	}

	/** Fills ret with the last successful login; returns its platform, 0 when there is none. */
	public static int getLoginRecord(UserLoginRet ret) {
		if (loginRecord == null) {
			return ePlatform.None.val();
		}
		ret.flag = loginRecord.flag;
		ret.platform = loginRecord.platform;
		ret.open_id = loginRecord.open_id;
		ret.pf = loginRecord.pf;
		ret.pf_key = loginRecord.pf_key;
		ret.pay_token = loginRecord.pay_token;
		ret.access_token = loginRecord.access_token;
		return ret.platform;
	}

	/**
	 * Answers at once with rechargeResult and ignores zoneId, isCanChange, resData and ysdkExt.
	 * Real YSDK shows its payment screen and reports when the player finishes.
	 */
	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
			String ysdkExt, PayListener listener) {
		PayRet ret = rechargeResult;
		if (ret == null) {
			ret = new PayRet();
			ret.ret = 1;
			ret.flag = 4001;
		}
		given.put("recharge", saveValue);
		listener.OnPayNotify(ret);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		given.put("onActivityResult", data);
	}

	public static void onResume(Activity activity) {
		given.put("onResume", activity);
	}

	public static void onPause(Activity activity) {
		given.put("onPause", activity);
	}

	public static void onStop(Activity activity) {
		given.put("onStop", activity);
	}

	public static void onRestart(Activity activity) {
		given.put("onRestart", activity);
	}

	public static void handleIntent(Intent intent) {
		given.put("handleIntent", intent);
	}
}
