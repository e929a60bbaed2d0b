/*
 * Runnable that queryHistroy posts to the handler, so that LuckyHistoryActivity is started from
 * the main thread.
 */
package com.sylera.ishow.ui;

import android.content.Intent;

class LotteryHistoryOpenTask implements Runnable {

	final LotteryJsObject jsObject;

	LotteryHistoryOpenTask(LotteryJsObject jsObject) {
		this.jsObject = jsObject;
	}

	@Override
	public void run() {
		Intent intent = new Intent(jsObject.activity.mActivity, LuckyHistoryActivity.class);
		jsObject.activity.startActivity(intent);
	}
}
