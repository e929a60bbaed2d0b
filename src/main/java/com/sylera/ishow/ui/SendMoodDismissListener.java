/*
 * Dialog button listener for SendMoodActivity that only dismisses the dialog; onClick does not use
 * the stored activity.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;

class SendMoodDismissListener implements DialogInterface.OnClickListener {
    final SendMoodActivity activity;

    SendMoodDismissListener(SendMoodActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
