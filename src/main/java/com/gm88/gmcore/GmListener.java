/*
 * The one callback through which SDKCentral.makeCallBack reports results to the game.
 */
package com.gm88.gmcore;

import android.os.Message;

/**
 * Receives the SDK's callbacks on the main thread: what is the code, obj its text.
 */
public interface GmListener {
	void onCallBack(Message msg);
}
