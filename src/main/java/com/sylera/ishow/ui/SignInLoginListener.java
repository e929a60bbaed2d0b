/*
 * Login button of SignInActivity's login prompt. It opens LoginActivity for a result with request
 * code 7, so the login result returns to the sign-in screen under that code.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;
import android.content.Intent;

class SignInLoginListener implements DialogInterface.OnClickListener {
    final SignInActivity activity;

    SignInLoginListener(SignInActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class),
                7);
    }
}
