/*
 * Dialog button listener that sends the user to LoginActivity from AnchorInfoFragment's activity,
 * whatever button index it receives.
 */
package com.sylera.ishow.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.sylera.ishow.ui.LoginActivity;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
    private final AnchorInfoFragment owner;

    LoginDialogClickListener(AnchorInfoFragment anchorInfoFragment) {
        this.owner = anchorInfoFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Request code 1 lets the activity's onActivityResult recognize the login result.
        this.owner.activity.startActivityForResult(new Intent(this.owner.activity, LoginActivity.class), 1);
    }
}
