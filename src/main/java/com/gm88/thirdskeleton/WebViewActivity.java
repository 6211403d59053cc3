/*
 * Screen whose only content is a WebView with JavaScript on, loading the URL that startH5 passes
 * in the "url" extra.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page, such as the pay page the order answer names.
 */
public class WebViewActivity extends Activity {

	public static void startH5(Activity activity, String url) {
		activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", url));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
