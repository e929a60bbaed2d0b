/*
 * Loads the given URL into SignInActivity's web view when run, so a load can be posted to the
 * thread that owns the view.
 */
package com.sylera.ishow.ui;

class LoadUrlRunnable implements Runnable {
    final SignInActivity activity;

    private final String url;

    LoadUrlRunnable(SignInActivity activity, String url) {
        super();
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.mWebView.loadUrl(url);
    }
}
