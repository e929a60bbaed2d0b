/*
 * Runs on PayWebViewActivity's main handler with the recharge result from the page. It first
 * closes the progress dialog that showProgress opened.
 */
package com.sylera.ishow.ui;

import android.app.Activity;

import com.sylera.ishow.util.DialogUtils;
import com.sylera.ishow.util.ToastUtils;

class RechargeResultRunnable implements Runnable {
    final PayJsInterface jsInterface;

    private final int resultCode;
    private final String message;

    RechargeResultRunnable(PayJsInterface jsInterface, int resultCode, String message) {
        super();
        this.jsInterface = jsInterface;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public void run() {
        DialogUtils.dismissProgress();
        // Code 0 keeps the activity open until the dialog button is pressed
        // (RechargeSuccessClickListener). Any other code shows a long toast and finishes at once.
        // Both paths end with RESULT_OK.
        if (0 == resultCode) {
            DialogUtils.showMessageWithListener(jsInterface.activity.mActivity, message, new RechargeSuccessClickListener(this));
        } else {
            ToastUtils.showLongToast(jsInterface.activity.mActivity, message);
            jsInterface.activity.setResult(Activity.RESULT_OK);
            jsInterface.activity.finish();
        }
    }
}
