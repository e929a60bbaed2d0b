/*
 * Posts what 0 to activity.handler before loading the URL; WebProgressHandler treats 0 as
 * show-progress. Because the message is queued, the dialog appears after this runnable returns.
 */
package com.sylera.ishow.ui;

import android.webkit.WebView;

class WebLoadRunnable implements Runnable {
    final WebActivity activity;

    private final WebView webView;
    private final String url;

    WebLoadRunnable(WebActivity activity, WebView webView, String url) {
        super();
        this.activity = activity;
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
        webView.loadUrl(url);
    }
}
