package com.sylera.ishow.ui;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.sylera.ishow.view.BaseJsObject;

class LotteryJsObject extends BaseJsObject {

	final LotteryWebActivity activity;

	public LotteryJsObject(LotteryWebActivity activity, Context context, WebView webView) {
		super(context, webView);
		this.activity = activity;
	}

	/**
	 * 纪录
	 */
	@JavascriptInterface
	public void queryHistroy() {
		// The event is logged first, then the history screen is opened through the activity
		// handler.
		StatService.onEvent(activity, "winrecord", "中奖纪录", 1);
		activity.handler.post(new LotteryHistoryOpenTask(this));
	}

	@JavascriptInterface
	public void result(final String result) {
		// Bridge calls come on the WebView's own thread; the alert is shown on the main one.
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.showAlert(result);
			}
		});
	}
}
