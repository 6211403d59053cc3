/*
 * Base activity holding one static reference shared by every subclass instance; each
 * setFaceActivity call replaces it for all of them.
 */
package com.tencent.tmgp.xmjgm1;

import android.app.Activity;

/**
 * Base of the app's screens; it keeps the face screen that the game was opened from.
 */
public class BaseActivity extends Activity {

	protected static Activity mFaceActivity;

	public void setFaceActivity(Activity activity) {
		mFaceActivity = activity;
	}
}
