/*
 * Implements ISDKPay on top of YSDK recharge with a round trip to the game server. pay checks the
 * login and calls getOrderID, which posts the order and the YSDK login record to the configured
 * API URL. The server's reply decides whether YSDK recharge starts, an H5 page opens, or a result
 * is reported directly. After a successful recharge, callServer posts the same fields again with
 * pay_succ=true. Results reach the host through SDKCentral.makeCallBack: 400 for success, 401 for
 * failure, 402 for cancel.
 */
package com.gm88.thirdskeleton;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKPayInfoBean;
import com.gm88.gmcore.core.ISDKPay;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;
import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;
import com.qq.gdt.action.GDTAction;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDKPay implements ISDKPay {
	private static final String URL_PAY_CALLBACK = "/gss/payment/callback";

	private static final String TAG = SDKPay.class.toString();

	/**
	 * Single shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static SDKPay mInstance = null;
	/**
	 * Holds the order_id from the latest server reply; every response overwrites it.
	 */
	private String mOrderId = "";
	/**
	 * Multiplier from product price to the recharge amount; with 1 the price passes through
	 * unchanged.
	 */
	private static final int RATIO = 1;

	private SDKPay() {
	}

	protected static SDKPay getInstance() {
		if (mInstance == null) {
			mInstance = new SDKPay();
		}

		return mInstance;
	}

	@Override
	public void pay(final SDKPayInfoBean payInfo) {

		// When the user is not logged in, only a toast is shown; the host gets no callback.
		if (!SDKUser.getInstance().isLogin()) {
			ToastHelper.toast(SDKCentral.getActivity(), "请先登录");
			SDKLog.w(TAG, "user is not login ...");
			return;
		}

		SDKLog.d(TAG, "do pay");
		getOrderID(payInfo);
	}

	/**
	 * 获取订单ID
	 *
	 * @param payInfo
	 */
	private void getOrderID(final SDKPayInfoBean payInfo) {
		// getLoginRecord fills ret and returns the platform. QQ sends opentype qq and the pay
		// token as openkey; any other platform is sent as wx with the access token.
		UserLoginRet ret = new UserLoginRet();
		int platform = YSDKApi.getLoginRecord(ret);
		Map<String, String> nvps = new HashMap<String, String>();
		nvps.put("action", "order.pay_from_ysdk");
		nvps.put("token", SDKUser.getInstance().getUserInfo().getAccessToken());
		nvps.put("type", "app");
		nvps.put("opentype", platform == ePlatform.QQ.val() ? "qq" : "wx");
		nvps.put("openid", ret.open_id);
		nvps.put("openkey",
				platform == ePlatform.QQ.val() ? ret.getPayToken() : ret
						.getAccessToken());
		// Sent as the raw price string, unlike startPay, which converts it to an integer.
		nvps.put("coins", payInfo.getProductPrice());

		nvps.put("game_id", SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId());
		nvps.put("serverid", payInfo.getZoneId());
		nvps.put("roleid", payInfo.getRoleId());
		nvps.put("item_name", payInfo.getProductName());
		nvps.put("developerinfo", payInfo.getGameReceipts());
		nvps.put("pf", ret.pf);
		nvps.put("pf_key", ret.pf_key);
		nvps.put("promote", SDKConfigManager.getInstance(SDKCentral.getActivity()).getChannelId());
		// notify_url is taken from the pay info's EXT field.
		nvps.put("notify_url", payInfo.getEXT());

		UCommUtil.testMapInfo(nvps);

		final String apiUrl = SDKConfigManager.getInstance(SDKCentral.getActivity()).getApiUrl();

		new HttpInvoker().postAsync(apiUrl, nvps,
				new HttpInvoker.OnResponseListener() {

					@Override
					public void OnResponse(String json) {
						try {
							SDKLog.d(TAG, "get order info:" + json);

							JSONObject result = new JSONObject(json);


							// A false status is the branch that launches YSDK recharge. A true
							// status means the server settled the order, and only order_id decides
							// what follows.
							if (!result.getBoolean("status")) {
								startPay(payInfo);
								return;
							}

							// A missing order_id becomes "", which is not "0", so the reply is
							// reported as 400.
							mOrderId = result.has("order_id") ? result.getString("order_id") : "";
							// Order id "0" opens the reply's message through
							// WebViewActivity.startH5; an empty message reports 401 instead.
							if("0".equals(mOrderId)){
								String message = result.has("message") ? result.getString("message") : "";
								if(!TextUtils.isEmpty(message)){
									WebViewActivity.startH5(SDKCentral.getActivity(), message);
								}else{
									SDKLog.w(TAG, "orderid :"+mOrderId+"    message is null:"+message);
									SDKCentral.makeCallBack(401, "pay failed, order_id is " + mOrderId + "   and message is null:"+message);
								}
							} else {
								SDKCentral.makeCallBack(400, "pay success");
							}

						} catch (Exception e) {
							// Bad JSON, a missing status, or an exception thrown inside startPay
							// (which runs within this try) all end here as 401.
							SDKLog.e(TAG, "get orderId error", e);
							SDKCentral.makeCallBack(401, "get orderId error");
						}
					}


				});
	}

	/**
	 * 开始支付
	 *
	 * @param payInfo
	 */
	private void startPay(final SDKPayInfoBean payInfo) {

		// Logs PAGE_VIEW to GDT before the recharge UI appears.
		GDTAction.logAction("PAGE_VIEW"); // 广点通行为上报

		String zoneId = payInfo.getZoneId();

		// The price is parsed as a double and truncated toward zero, for example "6.9" × 1 gives
		// 6. A non-numeric price throws and is reported as 401 by the caller's catch.
		int amount = (int) (Double.valueOf(payInfo.getProductPrice()) * RATIO);

		// The icon is looked up by name in the app's own package and compressed to PNG bytes for
		// the recharge screen.
		int iconImage = SDKCentral.getActivity().getResources().getIdentifier("com_tencent_ysdk_icon_admin_apply_bg", "drawable", SDKCentral.getActivity().getPackageName());
		Bitmap appBitmap = BitmapFactory.decodeResource(SDKCentral.getActivity().getResources(), iconImage);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		appBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appResData = baos.toByteArray();
		SDKLog.d(SDKPay.TAG,"appResData:"+appResData);

		String ysdkExt = payInfo.getGameReceipts();

		SDKLog.d(TAG, "zoneId:" + zoneId + "    amount:" + amount + "  iscanChange:false   ysdkExt:" + ysdkExt);

		// Amount is sent as a string; false is logged as iscanChange, and the game receipts go
		// along as the YSDK extension data.
		YSDKApi.recharge(zoneId, "" + amount, false, appResData, ysdkExt, new PayListener() {

			@Override
			public void OnPayNotify(PayRet ret) {
				SDKLog.d(TAG, "支付结果完成   " + ret.ret + "-----" + ret.payState);
				// With ret 0 the result is read from payState; otherwise it is read from flag.
				if (ret.ret == 0) {
					switch (ret.payState) {
						case 0:// 支付成功，通知服务器
							SDKLog.d(TAG, "用户支付成功，支付金额" + ret.realSaveNum
									+ ";使用渠道：" + ret.payChannel + ";发货状态："
									+ ret.provideState + ";业务类型："
									+ ret.extendInfo + ";建议查询余额：" + ret.toString());

							GDTAction.logAction("PURCHASE");
							// The host gets 400 before the server is notified, and callServer's
							// outcome is never relayed to the host.
							SDKCentral.makeCallBack(400, "pay succ");

							callServer(payInfo);

							break;
						case 1:// 用户取消支付
							SDKLog.d(TAG, "用户取消支付：" + ret.toString());
							SDKCentral.makeCallBack(402, "pay cancel");

							break;
						case 2:// 渠道错误处理
							SDKCentral.makeCallBack(401, "pay failed...");
							SDKLog.d(TAG, "支付异常" + ret.toString());

							break;
						case -1:// 支付结果未知，需要去查询订单，确认并返回正确的结果给用户
							SDKLog.d(TAG, "用户支付结果未知，建议查询余额：" + ret.toString());
							// An unknown result is reported to the host as a failure, 401.
							SDKCentral.makeCallBack(401, "pay result unknown...need to check!!!");
							break;
						default:
							break;
					}
				} else {
					// 4001 counts as cancel (402); 4002 and all other flags count as failure
					// (401).
					switch (ret.flag) {
						case 4001:
							// 用户取消支付
							SDKLog.d(TAG, "用户取消支付：" + ret.toString());
							SDKCentral.makeCallBack(402, "pay cancel");
							break;
						case 4002:
							// 参数错误
							SDKLog.d(TAG, "支付失败，参数错误" + ret.toString());
							SDKCentral.makeCallBack(401, "pay failed...pay params error...");
							break;
						default:
							SDKLog.d(TAG, "支付异常" + ret.toString());
							SDKCentral.makeCallBack(401, "pay failed...");
							break;
					}
				}

			}
		});
	}

	/**
	 * 调用服务器
	 *
	 * @param payInfo
	 */
	private void callServer(SDKPayInfoBean payInfo) {
		// Sends the same fields as getOrderID, without notify_url and with pay_succ=true. The
		// server's reply and any network error are only logged.
		GDTAction.logAction("COMPLETE_ORDER");  // 广点通行为上报

		UserLoginRet ret = new UserLoginRet();
		int platform = YSDKApi.getLoginRecord(ret);
		Map<String, String> nvps = new HashMap<String, String>();

		nvps.put("action", "order.pay_from_ysdk");
		nvps.put("token", SDKUser.getInstance().getUserInfo().getAccessToken());
		nvps.put("type", "app");
		nvps.put("opentype", platform == ePlatform.QQ.val() ? "qq" : "wx");
		nvps.put("openid", ret.open_id);
		nvps.put("openkey", platform == ePlatform.QQ.val() ? ret.getPayToken() : ret.getAccessToken());
		nvps.put("coins", payInfo.getProductPrice());

		nvps.put("game_id", SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId());
		nvps.put("serverid", payInfo.getZoneId());
		nvps.put("roleid", payInfo.getRoleId());
		nvps.put("item_name", payInfo.getProductName());
		nvps.put("developerinfo", payInfo.getGameReceipts());
		nvps.put("pf", ret.pf);
		nvps.put("pf_key", ret.pf_key);
		nvps.put("pay_succ", "true");
		nvps.put("promote", SDKConfigManager.getInstance(SDKCentral.getActivity()).getChannelId());

		UCommUtil.testMapInfo(nvps);

		final String apiUrl = SDKConfigManager.getInstance(SDKCentral.getActivity()).getApiUrl();

		new HttpInvoker().postAsync(apiUrl, nvps,
				new HttpInvoker.OnResponseListener() {

					@Override
					public void OnResponse(String json) {
						SDKLog.d(TAG, "call server result:" + json);
					}

					@Override
					public void onNetworkError() {
						SDKLog.e(TAG, "netWork is wrong !!!");
					}

				});
	}
}
