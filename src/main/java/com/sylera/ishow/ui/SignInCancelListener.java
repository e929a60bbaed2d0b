/*
 * Dialog cancel button for SignInActivity that only dismisses the dialog; onClick does not use the
 * stored activity.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;

class SignInCancelListener implements DialogInterface.OnClickListener {
    final SignInActivity activity;

    SignInCancelListener(SignInActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
