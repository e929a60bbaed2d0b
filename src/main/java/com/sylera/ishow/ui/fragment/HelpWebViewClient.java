/*
 * Drives HelpFragment's status views from page events: it shows loading on start and retry on
 * error, and on finish it hides the status views unless an error was seen or the network is down.
 */
package com.sylera.ishow.ui.fragment;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {
	final HelpFragment helpFragment;
	/**
	 * Reset at each page start and set on error, so onPageFinished leaves the retry view in place
	 * after a failed load.
	 */
	private boolean hasError;
	
	HelpWebViewClient(HelpFragment helpFragment) {
		this.helpFragment = helpFragment;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		hasError = false;
		helpFragment.showLoading();
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		if (!hasError && helpFragment.isNetworkAvailable()) {
			helpFragment.hideStatusViews();
		}
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		hasError = true;
		helpFragment.showRetry();
	}
}
