/*
 * JavaScript interface for the sign-in web page. WebView calls these methods off the UI thread, so
 * each one only posts a Runnable to the fragment's handler, and that Runnable does the UI work.
 */
package com.sylera.ishow.ui.fragment;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.sylera.ishow.view.BaseJsObject;

class SignInJsBridge extends BaseJsObject {
	final SignInFragment fragment;

	public SignInJsBridge(SignInFragment signInFragment, Context context,
			WebView webView) {
		super(context, webView);
		this.fragment = signInFragment;
	}

	@JavascriptInterface
	public void alertOnAndroid(String msg) {
		fragment.handler.post(new AlertTask(this, msg));
	}

	@JavascriptInterface
	public void gotoLogin() {
		fragment.handler.post(new LoginTask(this));
	}

	@JavascriptInterface
	public void gotoReward() {
		// The statistics event is logged on the calling thread before the page opens.
		StatService.onEvent(fragment.context, "xunbaobutton", "xunbaobutton", 1);
		fragment.handler.post(new OpenLotteryTask(this));
	}
}
