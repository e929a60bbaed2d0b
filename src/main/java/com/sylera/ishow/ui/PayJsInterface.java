/*
 * Methods the pay web page calls from JavaScript in PayWebViewActivity. They answer the page's
 * queries, show progress, pass order data to the activity, and report results and alerts. Bridge
 * calls arrive off the UI thread, so result and back-navigation work is posted to
 * activity.mainHandler as runnables. The progress dialog opened by showProgress is closed later by
 * WXGetPrepayResult or RechargeResultRunnable.
 */
package com.sylera.ishow.ui;

import android.webkit.JavascriptInterface;

import com.sylera.ishow.util.DialogUtils;

import org.json.JSONException;

/**
 * 支付
 */
final class PayJsInterface {

    final PayWebViewActivity activity;

    PayJsInterface(PayWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @JavascriptInterface
    public String toWhere() {
        // Returns the same channel string on every call.
        return "alipay";
    }

    @JavascriptInterface
    public String userHex() {
        // Hands the page the activity's userHex as stored, which may be null.
        return activity.userHex;
    }

    @JavascriptInterface
    public void showProgress(String message) {
        DialogUtils.showProgress(activity.mActivity, message, true);
    }

    @JavascriptInterface
    public void gotoAlipay(String orderInfo) {
        // The page's order string goes to fetchOrder unchanged.
        activity.fetchOrder(orderInfo);
    }

    @JavascriptInterface
    public void rechargeResult(int code, String message) {
        // RechargeResultRunnable dismisses progress, shows dialogs and may finish the activity, so
        // it runs on the main handler.
        activity.mainHandler.post(new RechargeResultRunnable(this, code, message));
    }

    @JavascriptInterface
    public void alertOnAndroid(int type, String message) {
        // Type 0 shows a plain message straight from the bridge call. Any other type goes through
        // AlertMessageRunnable, whose dialog button moves the web view back.
        if (type == 0) {
            DialogUtils.showMessage(activity.mActivity, message);
        } else {
            activity.mainHandler.post(new AlertMessageRunnable(this, message));
        }
    }

    @JavascriptInterface
    public void WXGetPrepayResult(String data) {
        // The progress dialog is closed before parsing, so a JSONException prints a stack trace
        // and shows a message.
        DialogUtils.dismissProgress();
        try {
            activity.sendWeChatPay(data);
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtils.showMessage(activity.mActivity, "支付数据解析失败");
        }
    }
}
