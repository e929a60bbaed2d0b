/*
 * Keeps pay-site links inside the web view and sends all other links to an outside viewer. It also
 * finishes the activity when a page URL contains the back-to-client action path.
 */
package com.sylera.ishow.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PayWebViewClient extends WebViewClient {
    final PayWebViewActivity activity;

    PayWebViewClient(PayWebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only the pay site's own pages load here, where the page bridge is; other links open in
        // the browser.
        if ("pay.example".equals(Uri.parse(url).getHost())) {
            view.loadUrl(url);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        // Returning true tells WebView the URL has been handled here, so WebView does not load it
        // a second time.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A URL containing the marker finishes the activity as soon as its load starts.
        if (url.contains("backToWoXiuClient.action")) {
            activity.finish();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This check reads the view's current URL rather than the url passed in, so a load whose
        // final URL holds the marker also closes the activity.
        if (view != null && view.getUrl().contains("backToWoXiuClient.action")) {
            activity.finish();
        }
    }
}
