/*
 * Runnable posted by the sign-in JavaScript bridge that strips HTML from a page's alert text and
 * shows it as the fragment's sign result.
 */
package com.sylera.ishow.ui.fragment;

import com.sylera.ishow.util.UiUtils;

class AlertTask implements Runnable {
	final SignInJsBridge bridge;
	private final String message;

	AlertTask(SignInJsBridge bridge, String msg) {
		this.bridge = bridge;
		this.message = msg;
	}

	@Override
	public void run() {
		bridge.fragment.showSignResult(UiUtils.stripHtml(message));
	}

}
