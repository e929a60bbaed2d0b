/*
 * Shows the result of a feedback submission. On what 0 it shows a thank-you toast and closes the
 * activity; on what -1 it shows a failure toast and leaves it open. Other values are ignored.
 */
package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.util.ToastUtils;

class FeedbackHandler extends Handler {
	final FeedbackActivity activity;

	FeedbackHandler(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			ToastUtils.showToast(activity, "谢谢您的意见反馈");
			activity.finish();
			break;
		case -1:
			ToastUtils.showToast(activity, "提交失败");
			break;
		}
	}
}
