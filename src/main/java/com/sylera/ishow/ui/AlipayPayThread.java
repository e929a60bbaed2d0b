/*
 * Runs the Alipay SDK pay call with the given order parameters on a worker thread, then posts the
 * SDK's result string to the activity's handler as message 0.
 */
package com.sylera.ishow.ui;

import com.alipay.android.app.sdk.AliPay;

class AlipayPayThread extends Thread {
    final AlipayOrderTask task;
    private final String params;

    AlipayPayThread(AlipayOrderTask task, String params) {
        this.task = task;
        this.params = params;
    }

    @Override
    public void run() {
        String result = new AliPay(task.activity, task.activity.handler).pay(params);
        task.activity.handler.sendMessage(task.activity.handler.obtainMessage(0, result));
    }
}
