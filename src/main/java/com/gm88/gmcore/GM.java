/*
 * Static front door the game calls. Every method passes its arguments unchanged to SDKCentral,
 * except login, which goes to the SDKUser singleton. Call setListener and init first: callbacks go
 * to the listener set here, and the lifecycle forwards use the activity that init stores.
 */
package com.gm88.gmcore;

import android.app.Activity;
import android.content.Intent;

import com.gm88.thirdskeleton.SDKCentral;
import com.gm88.thirdskeleton.SDKUser;

/**
 * The game's door to the SDK; results come back to the GmListener.
 */
public class GM {

	public static void setListener(GmListener listener) {
		SDKCentral.setListener(listener);
	}

	public static void init(Activity activity) {
		SDKCentral.init(activity);
	}

	/**
	 * Only starts YSDK's QQ login through SDKUser and returns nothing; any result comes later
	 * through the listener.
	 */
	public static void login() {
		SDKUser.getInstance().login();
	}

	public static void pay(SDKPayInfoBean payInfo) {
		SDKCentral.pay(payInfo);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		SDKCentral.onActivityResult(requestCode, resultCode, data);
	}

	public static void onResume() {
		SDKCentral.onResume();
	}

	public static void onPause() {
		SDKCentral.onPause();
	}

	public static void onStop() {
		SDKCentral.onStop();
	}

	public static void onRestart() {
		SDKCentral.onRestart();
	}

	public static void onNewIntent(Intent intent) {
		SDKCentral.onNewIntent(intent);
	}
}
