/*
 * Opens the URL from the url extra in a full-screen WebView with a spinner progress dialog. Page
 * progress is fed to the dialog, and at 100 percent message 1 is sent to WebProgressHandler. The
 * load itself is posted to that handler through WebLoadRunnable.
 */
package com.sylera.ishow.ui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 浏览器界面
 */
public class WebActivity extends BaseActivity {

	private WebView webView;
	ProgressDialog progressDialog;

	Handler handler;

	public void setupWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebUrlClient(this));
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				progressDialog.setProgress(progress);
				if (progress == 100) {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	public void loadUrl(WebView webView, String url) {
		handler.post(new WebLoadRunnable(this,webView, url));
	}
	@Override
	public void initViews() {
		webView = new WebView(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据载入中，请稍候！");
		setContentView(webView);
		String url = getIntent().getStringExtra("url");
		setupWebView();
		// Created before loadUrl, which posts to it, and before any page progress can reach the
		// chrome client that uses it.
		handler = new WebProgressHandler(this);
		loadUrl(webView, url);
	}
}
