/*
 * Ties UseAgreementActivity's loading layout to page loads: the layout is shown when a page starts
 * and hidden when it finishes. Links stay inside the web view.
 */
package com.sylera.ishow.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class UseAgreementWebViewClient extends WebViewClient {

    final UseAgreementActivity activity;

    UseAgreementWebViewClient(UseAgreementActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The layout is hidden on finish even if the load failed, since this client does not
        // handle errors.
        activity.loadingLayout.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        super.shouldOverrideUrlLoading(view, url);
        // Returning false lets the WebView follow the link itself. The super call's return value
        // is discarded.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.loadingLayout.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

}
