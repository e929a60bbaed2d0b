/*
 * Sends every link in WebActivity's web view through activity.loadUrl and returns true, so the
 * WebView never loads a link on its own.
 */
package com.sylera.ishow.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebUrlClient extends WebViewClient {
    final WebActivity activity;

    WebUrlClient(WebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.loadUrl(view, url);
        return true;
    }
}
