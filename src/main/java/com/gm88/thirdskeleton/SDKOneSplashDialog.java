/*
 * Full-screen dialog that the back key cannot close, stepping through an array of drawables. start
 * shows the dialog and calls next, which sets the current image and schedules itself again two
 * seconds later. Once every image has been shown, next dismisses the dialog; with two images that
 * is 0 s, 2 s, then dismissal at 4 s.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Shows its splash images full screen, each for two seconds, then closes.
 */
public class SDKOneSplashDialog extends Dialog {
	private static final long SPLASH_TIME = 2000;

	private final int[] mImages;
	private final ImageView mImageView;
	private int mIndex = 0;

	public SDKOneSplashDialog(Activity activity) {
		this(activity, R.drawable.gm_splash_one);
	}

	/**
	 * Package-private, so only classes in this package, such as SDKTwoSplashDialog, can choose the
	 * images.
	 */
	SDKOneSplashDialog(Activity activity, int... images) {
		super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mImages = images;
		mImageView = new ImageView(activity);
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(mImageView);
		setCancelable(false);
	}

	public void start() {
		show();
		next();
	}

	private void next() {
		// With an empty array, the first call dismisses the dialog right after show.
		if (mIndex == mImages.length) {
			dismiss();
			return;
		}
		mImageView.setImageResource(mImages[mIndex++]);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				next();
			}
		}, SPLASH_TIME);
	}
}
