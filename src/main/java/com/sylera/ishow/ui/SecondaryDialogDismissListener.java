/*
 * Dialog button handler that only dismisses its dialog; onClick does not use the stored activity.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;

class SecondaryDialogDismissListener implements
        DialogInterface.OnClickListener {
   final MainActivity activity;

    SecondaryDialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
