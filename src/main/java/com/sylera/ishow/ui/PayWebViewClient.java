package com.sylera.ishow.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PayWebViewClient extends WebViewClient {
    final PayWebViewActivity activity;

    PayWebViewClient(PayWebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The return URL is checked both when a load starts and when it finishes, so either point
        // closes the activity.
        if (url.contains("backToWoXiuClient.action")) {
            activity.finish();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view != null && view.getUrl().contains("backToWoXiuClient.action")) {
            activity.finish();
        }
    }
}
