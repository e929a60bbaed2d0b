/*
 * Loads the URL fixed at construction into the pay web view. Because it is a Runnable, it can be
 * posted to the main thread, where WebView calls have to be made.
 */
package com.sylera.ishow.ui;

class PayLoadUrlRunnable implements Runnable {
    final PayWebViewActivity activity;
    private final String url;

    PayLoadUrlRunnable(PayWebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.webView.loadUrl(this.url);
    }
}
