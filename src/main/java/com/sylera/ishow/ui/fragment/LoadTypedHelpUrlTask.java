/*
 * Runnable posted by HelpFragment.loadHelpType that signs the typed help address with
 * HttpApi.signUrl and loads the result in the fragment's web view.
 */
package com.sylera.ishow.ui.fragment;

import com.sylera.ishow.service.HttpApi;

class LoadTypedHelpUrlTask implements Runnable {
	private final String url;
	final HelpFragment helpFragment;
	
	LoadTypedHelpUrlTask(HelpFragment helpFragment, String url) {
		this.helpFragment = helpFragment;
		this.url = url;
	}
	
	@Override
	public void run() {
		helpFragment.webView.loadUrl(HttpApi.signUrl(helpFragment.activity, url));
	}
}
