/*
 * Bootstraps the SDK layer for the host game. init shows an optional splash screen, registers YSDK
 * listeners for login results, crash reports and anti-addiction rules on the UI thread, then
 * reports code 100 through SDKCentral. A login success hands off to SDKUser.loginVerify, and
 * anti-addiction notices flow into executeInstruction. executeInstruction shows one dialog or web
 * popup at a time, guarded by the shared static mAntiAddictExecuteState flag. initApplication and
 * initApp are separate entry points: the first initializes GDTAction, the second runs the
 * configured modules by reflection.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;
import com.qq.gdt.action.GDTAction;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.List;

public class SDKInit {
	/**
	 * Class.toString() yields "class com.gm88.thirdskeleton.SDKInit", so log lines carry that
	 * prefix rather than the simple name.
	 */
	private static final String TAG = SDKInit.class.toString();
	public static int PERMISSION_CODE = 999;

	/**
	 * Requires SDKCentral to already hold an Activity; without one it reports 101 and returns
	 * before any listener is registered.
	 */
	protected static void init() {

		// 弹出闪屏的页
		final Activity activity = SDKCentral.getActivity();
		if (activity == null) {
			SDKLog.e(TAG, "init failed, context is null !!!");
			SDKCentral.makeCallBack(101,
					"init failed, context is null !!!");
			return;
		}

		// Value "2" starts the two-splash dialog and "1" the one-splash dialog; any other value
		// shows no splash and init continues.
		if (SDKConfigManager.getInstance(activity).getValue("gameinfo", "appSplash").equals("2")){
			new SDKTwoSplashDialog(activity).start();
		}else if(SDKConfigManager.getInstance(activity).getValue("gameinfo", "appSplash").equals("1")){
			new SDKOneSplashDialog(activity).start();
		}


		// Registration is posted to the UI thread, so the INIT_SUCCESS callback at the end of init
		// can reach the host before these listeners exist.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 异步监听
				YSDKApi.setUserListener(new UserListener() {
					@Override
					public void OnLoginNotify(UserLoginRet ret) {
						SDKLog.d(TAG, "called");
						SDKLog.d(TAG, "ret.flag" + ret.flag);
						SDKLog.d(TAG, ret.toString());

						// Flag 0 is the only success path; every listed failure flag only shows a
						// toast and reports nothing to the host.
						switch (ret.flag) {
							case 0: {// 登陆成功
                                // Skips verification when SDKUser already counts the user as
                                // logged in, so a repeated success notification does not verify
                                // twice.
                                if(!SDKUser.getInstance().isLogin()){
									SDKLog.d(TAG, "eFlag.Succ");
									SDKUser.getInstance().loginVerify();
								}
							}
							break;
							case 1001:// 用户取消授权，重试授权流程
								ToastHelper.toast(activity,"用户取消授权，请重试");
								break;
							case 1002:// 登陆失败，重试
								ToastHelper.toast(activity,"QQ登录失败，请重试");
								break;
							case 1003:// 手Q登录异常
								ToastHelper.toast(activity,"QQ登录异常，请重试");
								break;
							case 1004:// 未安装手Q
								ToastHelper.toast(activity,"手机未安装手Q，请安装后重试");
								break;
							case 1005:// 手机手Q版本太低
								ToastHelper.toast(activity,"手机手Q版本太低，请升级后重试");
								break;
							case 2000:// 未安装微信
								ToastHelper.toast(activity,"手机未安装微信，请安装后重试");
								break;
							case 2001:// 手机微信版本太低
								ToastHelper.toast(activity,"手机微信版本太低，请升级后重试");
								break;
							case 2002:// 用户取消授权
								ToastHelper.toast(activity,"用户取消授权，请重试");
								break;
							case 2003:// 用户拒绝授权
								ToastHelper.toast(activity,"用户拒绝了授权，请重试");
								break;
							case 2004:// 登陆失败，重试
								ToastHelper.toast(activity,"微信登录失败，请重试");
								break;
							// 3101 falls through to 3103, so both show the real-name verification
							// message.
							case 3101:
							case 3103:// 防沉迷体系判断该用户无法登录游戏
								ToastHelper.toast(activity,"您的账号没有进行实名认证，请实名认证后重试");
								break;
							// Unlisted flags, for example an unknown code, are ignored without a
							// toast.
							default:
								break;
						}
					}

					@Override
					public void OnWakeupNotify(WakeupRet ret) {
						SDKLog.d(TAG, "OnWakeupNotify...");
					}

					@Override
					public void OnRelationNotify(UserRelationRet ret) {
						SDKLog.d(TAG, "OnRelationNotify...");
					}

				});

				// 崩溃上报回调
				YSDKApi.setBuglyListener(new BuglyListener() {
					@Override
					public byte[] OnCrashExtDataNotify() { //游戏可以在这个接口里设置Buffer附带到bugly日志
						// The empty buffer and the null message mean nothing extra is attached to
						// crash reports.
						return new byte[0];
					}

					@Override
					public String OnCrashExtMessageNotify() {// 游戏崩溃时回调
						return null;
					}
				});


				// 设置防沉迷接口回调
				YSDKApi.setAntiAddictListener(new AntiAddictListener() {

					/**防沉迷的游戏登录时的限制，此回调会返回给您现在登录限制的具体内容，用于登录限制界面的展示
					 */
					@Override
					public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
						// Only notices with ret 0 are acted on; any other ret is dropped.
						if (antiAddictRet.ret == 0) {
							// 各规则类型暂不单独处理
							switch (antiAddictRet.ruleFamily) {
								case "xg_holiday_tip":
								case "xg_work_tip":
								case "xg_alltime_noplaytime":
								case "xg_holiday_noplay":
								case "xg_work_noplay":
							}
							executeInstruction(antiAddictRet);
						}
					}

					@Override
					public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
						// Time-limit notices follow the same path as login-limit notices.
						if (antiAddictRet.ret == 0) {
							// 各规则类型暂不单独处理
							switch (antiAddictRet.ruleFamily) {
								case "xg_holiday_tip":
								case "xg_work_tip":
								case "xg_alltime_noplaytime":
								case "xg_holiday_noplay":
								case "xg_work_noplay":
							}
							executeInstruction(antiAddictRet);
						}
					}
				});

			}
		});
		SDKCentral.makeCallBack(100, "INIT_SUCCESS");
	}


	/**
	 * Types 1 and 2 show a native dialog, type 3 a web popup, and other types do nothing. The
	 * shared flag is set before showing, so a notice arriving while one is visible is dropped
	 * rather than queued. Only the popup's button clears the flag again. With modal 1 that button
	 * also exits the app.
	 */
	public static void executeInstruction(AntiAddictRet resp) {
		// Copied into a final local so the click listeners can read it when the user taps, long
		// after this method returns.
		final int modal = resp.modal;
		final PopupWindow popupWindow;
		final View contentView;
		final WebView webView;
		final Button btn_sure;
		//消息弹窗
		switch (resp.type) {
			case 1:
			case 2:
				if (!mAntiAddictExecuteState) {
					mAntiAddictExecuteState = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(SDKCentral.getActivity());
					builder.setTitle(resp.title);
					builder.setMessage(resp.content);
					builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (modal == 1) {
								SDKUser.getInstance().exitApp();
							}
							changeExecuteState(false);//设置执行状态 但是不进行任何操作
						}
					});

					// Without cancel, the button is the only way to close the dialog, and that
					// button is also what resets the flag.
					builder.setCancelable(false);
					builder.show();
					// 上报防沉迷指令执行结果
					YSDKApi.reportAntiAddictExecute(resp, System.currentTimeMillis());
				}
				break;
			//网页弹窗
			case 3:
				if (!mAntiAddictExecuteState) {
					mAntiAddictExecuteState = true;

					contentView = View.inflate(SDKCentral.getActivity(), R.layout.pop_window_web_layout, null);
					webView = contentView.findViewById(R.id.pop_window_webview);
					btn_sure = contentView.findViewById(R.id.pop_window_close);
					webView.getSettings().setJavaScriptEnabled(true);
					// A plain WebViewClient keeps page navigation inside this WebView.
					webView.setWebViewClient(new WebViewClient());
					webView.loadUrl(resp.url);
					// The popup size is a fixed 1000 by 1000 pixels on every screen.
					popupWindow = new PopupWindow(contentView, 1000, 1000);
					popupWindow.setTouchable(true);
					// Outside taps don't dismiss the popup, so the close button remains the path
					// that resets the flag.
					popupWindow.setOutsideTouchable(false);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					btn_sure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (modal == 1) {
								SDKUser.getInstance().exitApp();
							}
							popupWindow.dismiss();
							changeExecuteState(false);
						}
					});
					popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
					// 上报防沉迷指令执行结果
					YSDKApi.reportAntiAddictExecute(resp, System.currentTimeMillis());
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Called only from the two button handlers in executeInstruction.
	 */
	private static void changeExecuteState(boolean bool) {
		mAntiAddictExecuteState = bool;
	}

	/**
	 * Public and static, so it is shared by every executeInstruction call; it stays true while an
	 * anti-addiction popup is on screen.
	 */
	public static boolean mAntiAddictExecuteState = false;

	/**
	 * Application-level setup that only initializes GDTAction; it does not depend on init having
	 * run.
	 */
	protected static void initApplication(Context context) {

		Log.e(TAG, "initApplication");
		GDTAction.init(context, "YOUR_GDT_ACTION_SET_ID", "YOUR_GDT_SECRET_KEY");
	}

	protected static void initApp(Context context) {
		initMiliModels(context);
	}

	/**
	 * 执行初始化配置中列出的模块
	 * @param context
	 */
	private static void initMiliModels(Context context) {
		// A null list means no modules are configured, and nothing runs.
		List<String> models = SDKConfigManager.getInstance(context).readMiliModels();

		if (models == null) {
			return;
		}

		for (String item : models) {
			try {
				// Each entry must name a class with a declared init(Context). The Class object is
				// passed as the receiver, which a static method ignores. A failing entry is
				// logged, and the remaining entries still run in list order.
				Class itemCls = Class.forName(item);
				itemCls.getDeclaredMethod("init", Context.class).invoke(itemCls, context);

			} catch (Exception e) {
				SDKLog.e(TAG, "init modle error， model name:" + item, e);
			}

		}
	}
}
