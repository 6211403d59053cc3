/*
 * Four text callbacks for a request's failure, error, success and raw response.
 */
package com.tencent.tmgp.xmjgm1;

public interface IHttpRequestCallback {

	void onFail(String message);

	void onError(String message);

	void onSuccess(String data);

	void onResponse(String data);
}
