package com.sylera.ishow.ui;

/**
 * Counts down the SMS code button once a second. Each run decrements the count and reposts itself
 * while the count stays positive. At 0 it re-enables the button, shows "重新获取" and resets the count
 * to 60.
 */
class SmsCountdownTask implements Runnable {
	final BindPhoneActivity activity;

	SmsCountdownTask(BindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdown--;
		if (activity.countdown > 0) {
			activity.handler.postDelayed(this, 1000);
		}
		activity.sendCodeButton.setText(activity.countdown + "s");
		if (activity.countdown == 0) {
			activity.setSendCodeEnabled(true);
			activity.sendCodeButton.setText("重新获取");
			activity.countdown = 60;
		}
	}
}
