/*
 * Drives SignInActivity's web view. It keeps the app's own host inside the view and sends other
 * URLs to an outside viewer. It also switches the activity's loading and retry views as pages
 * start, finish or fail.
 */
package com.sylera.ishow.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 签到页面
 */
class SignInWebViewClient extends WebViewClient {

    final SignInActivity activity;

    SignInWebViewClient(SignInActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Pages of other sites open in the browser, away from the page bridge.
        if (!"www.liveshow.example".equals(Uri.parse(url).getHost())) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        // Returning false lets the WebView load same-host pages itself.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each page start shows the loading view, including starts caused by redirects.
        activity.showLoadView();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The loading view is hidden only when the network is up. Otherwise it stays as
        // onPageStarted left it.
        if (activity.isAvailableNet()) {
            activity.hidenLoadView();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any load error swaps in the retry view, whatever errorCode is.
        activity.showRetryView();
    }
}
