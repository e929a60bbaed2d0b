/*
 * Dialog button in SignInActivity that opens LotteryWebActivity with a plain Intent built from the
 * activity's stored context. It does not dismiss the dialog itself.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;
import android.content.Intent;

class OpenLotteryDialogListener implements DialogInterface.OnClickListener {
    final SignInActivity activity;

    OpenLotteryDialogListener(SignInActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent lotteryIntent = new Intent(activity.mContext, LotteryWebActivity.class);
        activity.startActivity(lotteryIntent);
    }
}
