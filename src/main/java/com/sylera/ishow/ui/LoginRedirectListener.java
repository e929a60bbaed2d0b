/*
 * Dialog button that opens LoginActivity for a result. The launch is tagged with the request code
 * given at construction, so the activity's result callback can tell this login apart.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;
import android.content.Intent;

class LoginRedirectListener implements
        DialogInterface.OnClickListener{
    final MainActivity activity;
    private final int requestCode;
    
    LoginRedirectListener(MainActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }
}
