/*
 * Button of the recharge success dialog. It reaches PayWebViewActivity through the runnable and
 * its bridge and sets RESULT_OK before finish, which the caller needs in order to receive that
 * result.
 */
package com.sylera.ishow.ui;

import android.app.Activity;
import android.content.DialogInterface;

class RechargeSuccessClickListener implements android.content.DialogInterface.OnClickListener {
    final RechargeResultRunnable rechargeRunnable;

    RechargeSuccessClickListener(RechargeResultRunnable rechargeRunnable) {
        super();
        this.rechargeRunnable = rechargeRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        rechargeRunnable.jsInterface.activity.setResult(Activity.RESULT_OK);
        rechargeRunnable.jsInterface.activity.finish();
    }
}
