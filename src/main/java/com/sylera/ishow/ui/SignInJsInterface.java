/*
 * Methods the sign-in page calls from JavaScript. Each one posts its UI work to SignInActivity's
 * mHandler as a runnable, because bridge calls arrive on a background thread. The runnables are
 * ShowDialogRunnable, ShowLoginRunnable and OpenLotteryRunnable.
 */
package com.sylera.ishow.ui;

import android.webkit.JavascriptInterface;

import com.baidu.mobstat.StatService;

/**
 * 签到JS接口
 * 
 */
class SignInJsInterface {

    final SignInActivity activity;

    SignInJsInterface(SignInActivity activity) {
        super();
        this.activity = activity;
    }

    @JavascriptInterface
    public void alertOnAndroid(String info) {
        activity.mHandler.post(new ShowDialogRunnable(this, info));
    }

    @JavascriptInterface
    public void gotoLogin() {
        activity.mHandler.post(new ShowLoginRunnable(this));
    }

    @JavascriptInterface
    public void gotoReward() {
        // The statistics event is recorded on the bridge thread before the lottery screen is
        // posted.
        StatService.onEvent(activity.mContext, "xunbaobutton", "xunbaobutton",
                1);
        activity.mHandler.post(new OpenLotteryRunnable(this));
    }
}
