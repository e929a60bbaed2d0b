/*
 * Runnable that loads the given URL into the lottery activity's WebView when the task runs.
 */
package com.sylera.ishow.ui;

class LotteryLoadUrlTask implements Runnable {

	final LotteryWebActivity activity;
	private final String url;

	LotteryLoadUrlTask(LotteryWebActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		activity.webView.loadUrl(url);
	}
}
