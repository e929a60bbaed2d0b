/*
 * Runnable posted by the sign-in bridge that starts LotteryWebActivity, building the intent from
 * the sign-in fragment's context.
 */
package com.sylera.ishow.ui.fragment;

import android.content.Intent;

import com.sylera.ishow.ui.LotteryWebActivity;

class OpenLotteryTask implements Runnable {
	final SignInJsBridge bridge;

	OpenLotteryTask(SignInJsBridge bridge) {
		this.bridge = bridge;

	}

	@Override
	public void run() {
		Intent intent = new Intent(bridge.fragment.context,
				LotteryWebActivity.class);
		bridge.fragment.startActivity(intent);
	}

}
