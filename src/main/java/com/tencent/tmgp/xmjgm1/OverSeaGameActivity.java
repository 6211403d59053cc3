/*
 * Game screen built around one WebView. The Chrome client passes each load percentage to a
 * CustomProgressDialog and dismisses the dialog at 100. doRes shows the dialog and loads the
 * "gameUrl" extra; it runs at creation and, as this activity's DoRestart, on every restart.
 */
package com.tencent.tmgp.xmjgm1;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Game screen: loads the "gameUrl" extra in a WebView and shows the load percentage.
 */
public class OverSeaGameActivity extends BaseActivity implements DoRestart {

	private WebView mWebView;
	private CustomProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressDialog.setContent(newProgress);
				if (newProgress == 100) {
					mProgressDialog.dismiss();
				}
			}
		});
		setContentView(mWebView);
		// Created before doRes starts the first load, so the progress callback always finds the
		// dialog set.
		mProgressDialog = new CustomProgressDialog(this, this);
		doRes();
	}

	@Override
	public void doRes() {
		mProgressDialog.show();
		mWebView.loadUrl(getIntent().getStringExtra("gameUrl"));
	}
}
