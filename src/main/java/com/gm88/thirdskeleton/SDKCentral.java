/*
 * Holds the state the SDK shares across the process: the activity passed to init and the listener
 * that receives results. init stores the activity before running SDKInit.init. The lifecycle
 * forwards pass that stored activity to YSDK, not the activity that calls them, so they depend on
 * init having run.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gm88.gmcore.GmListener;
import com.gm88.gmcore.SDKPayInfoBean;
import com.tencent.ysdk.api.YSDKApi;

/**
 * Keeps the game's activity and listener, and opens SDKInit and SDKPay to GM.
 */
public class SDKCentral {
	private static Activity mActivity;
	private static GmListener mListener;

	public static Activity getActivity() {
		return mActivity;
	}

	public static void setListener(GmListener listener) {
		mListener = listener;
	}

	public static void init(Activity activity) {
		mActivity = activity;
		SDKInit.init();
	}

	public static void pay(SDKPayInfoBean payInfo) {
		SDKPay.getInstance().pay(payInfo);
	}

	/**
	 * Hands the listener a Message (what = code, obj = text) on the main thread.
	 */
	public static void makeCallBack(final int code, final String text) {
		// Posting to the main looper lets callers on any thread reach the listener on the main
		// thread. The listener is read when the post runs, so a result is silently dropped if no
		// listener is set at that moment.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onCallBack(Message.obtain(null, code, text));
				}
			}
		});
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}

	public static void onResume() {
		YSDKApi.onResume(mActivity);
	}

	public static void onPause() {
		YSDKApi.onPause(mActivity);
	}

	public static void onStop() {
		YSDKApi.onStop(mActivity);
	}

	public static void onRestart() {
		YSDKApi.onRestart(mActivity);
	}

	public static void onNewIntent(Intent intent) {
		YSDKApi.handleIntent(intent);
	}
}
