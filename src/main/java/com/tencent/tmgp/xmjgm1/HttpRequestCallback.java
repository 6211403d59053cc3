/*
 * Base IHttpRequestCallback that logs non-null failure messages, ignores errors and successes, and
 * passes onResponse to onSuccess, so a subclass overriding onSuccess receives raw responses.
 */
package com.tencent.tmgp.xmjgm1;

import android.util.Log;

public class HttpRequestCallback implements IHttpRequestCallback {

	private static final String TAG = HttpRequestCallback.class.getName();

	@Override
	public void onFail(String message) {
		if (message == null) {
			return;
		}
		Log.d(TAG,"[onFail...]"+message);
	}

	@Override
	public void onError(String message) {

	}

	@Override
	public void onSuccess(String data) {

	}

	@Override
	public void onResponse(String data) {
		onSuccess(data);
	}
	
}
