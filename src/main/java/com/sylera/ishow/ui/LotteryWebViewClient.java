/*
 * WebView client for the lottery page. Navigation stays inside the WebView. When a page finishes,
 * the loading view is hidden only if the network is available. Any load error shows the retry
 * view.
 */
package com.sylera.ishow.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LotteryWebViewClient extends WebViewClient {

	final LotteryWebActivity activity;

	LotteryWebViewClient(LotteryWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		super.shouldOverrideUrlLoading(view, url);
		// Returning false lets this WebView load the URL itself.
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (activity.isAvailableNet()) {
			activity.hidenLoadView();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.showRetryView();
	}
}
