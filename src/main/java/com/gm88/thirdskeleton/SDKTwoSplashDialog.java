/*
 * Two-image splash: the first image for two seconds, the second for two more, then dismissal.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;

/**
 * Shows two splash images, one after the other, then closes.
 */
public class SDKTwoSplashDialog extends SDKOneSplashDialog {

	public SDKTwoSplashDialog(Activity activity) {
		super(activity, R.drawable.gm_splash_one, R.drawable.gm_splash_two);
	}
}
