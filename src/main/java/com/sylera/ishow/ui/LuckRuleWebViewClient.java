/*
 * WebView client that keeps navigation inside the WebView. It shows the activity's loading layout
 * from page start and hides it again at page finish.
 */
package com.sylera.ishow.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LuckRuleWebViewClient extends WebViewClient {

	final LuckRuleActivity activity;

	LuckRuleWebViewClient(LuckRuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		super.shouldOverrideUrlLoading(view, url);
		// Returning false lets this WebView load the URL itself rather than passing it elsewhere.
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.loadingLayout.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.loadingLayout.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}
}
