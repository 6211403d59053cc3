/*
 * At app start, after the framework's own onCreate, runs SDKInit's two setup steps:
 * initApplication first, then initApp.
 */
package com.gm88.thirdskeleton;

import android.app.Application;

/**
 * Starts the SDK when the app starts.
 */
public class SDKApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		SDKInit.initApplication(this);
		SDKInit.initApp(this);
	}
}
