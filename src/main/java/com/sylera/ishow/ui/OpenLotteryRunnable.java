/*
 * Posted by SignInJsInterface.gotoReward so that LotteryWebActivity is started from the main
 * handler rather than from the JavaScript bridge thread.
 */
package com.sylera.ishow.ui;

import android.content.Intent;

class OpenLotteryRunnable implements Runnable {
    final SignInJsInterface jsInterface;

    OpenLotteryRunnable(SignInJsInterface jsInterface) {
        super();
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        Intent lotteryIntent = new Intent(jsInterface.activity.mContext,
                LotteryWebActivity.class);
        jsInterface.activity.startActivity(lotteryIntent);
    }
}
