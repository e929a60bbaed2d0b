/*
 * Receives the Alipay result string as message 0 and parses it into a PayResult, then shows that
 * result's text as a toast. It then either passes the result to the activity to report to the
 * server, or shows the result's message as a toast.
 */
package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sylera.ishow.util.PayResult;
import com.sylera.ishow.util.ToastUtils;

class PayResultHandler extends Handler{

    final PayWebViewActivity activity;
    
    PayResultHandler(PayWebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                PayResult payResult = new PayResult((String) msg.obj);
                
                ToastUtils.showToast(activity.mActivity, payResult.toString());
                // Only an empty or null message goes on to postPayResult; a non-empty message ends
                // here with a toast.
                if (TextUtils.isEmpty(payResult.getMessage())) {
                    activity.postPayResult(payResult.getResult());
                } else {
                    ToastUtils.showToast(activity, payResult.getMessage());
                }
                break;
            default:
                break;
        }
    }

}
