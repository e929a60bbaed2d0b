/*
 * Loads the given URL into UseAgreementActivity's web view when run, so a load can be posted to
 * the thread that owns the view.
 */
package com.sylera.ishow.ui;

/**
 * 使用协议
 */
class UseAgreementLoadUrlRunnable implements Runnable {
    final UseAgreementActivity activity;

    private final String url;

    UseAgreementLoadUrlRunnable(UseAgreementActivity activity, String url) {
        super();
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.webView.loadUrl(url);
    }
}
