/*
 * Runnable posted by the sign-in bridge that asks the fragment to show its login dialog.
 */
package com.sylera.ishow.ui.fragment;

class LoginTask implements Runnable {
	final SignInJsBridge bridge;

	LoginTask(SignInJsBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public void run() {
		bridge.fragment.showLoginDialog();
	}

}
