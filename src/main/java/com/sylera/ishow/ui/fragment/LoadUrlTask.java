/*
 * Runnable that loads one URL into the sign-in fragment's web view; loadSignPage posts it through
 * the fragment's handler.
 */
package com.sylera.ishow.ui.fragment;

class LoadUrlTask implements Runnable {

	final SignInFragment fragment;
	private final String url;

	LoadUrlTask(SignInFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void run() {
		fragment.webView.loadUrl(url);
	}
};
