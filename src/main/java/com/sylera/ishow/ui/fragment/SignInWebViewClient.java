/*
 * Web view client for the sign page. It shows the fragment's loading overlay while a page loads
 * and hides it when loading finishes. Links whose host is not the sign page's own host open in an
 * outside app through an ACTION_VIEW intent instead of in the web view.
 */
package com.sylera.ishow.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SignInWebViewClient extends WebViewClient {
	final com.sylera.ishow.ui.fragment.SignInFragment fragment;

	SignInWebViewClient(com.sylera.ishow.ui.fragment.SignInFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		fragment.loadingLayout.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		fragment.loadingLayout.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		super.shouldOverrideUrlLoading(view, url);
		// Pages of other sites open in the browser, away from the page bridge.
		if (!"www.showroom.example".equals(Uri.parse(url).getHost())) {
			// If no app handles the URL, startActivity throws ActivityNotFoundException.
			fragment.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
		// false lets the web view load same-host pages itself.
		return false;
	}
}
