/*
 * Cancel button of the normal update dialog: it only dismisses the dialog and starts no download.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;

class UpdateCancelListener implements
        DialogInterface.OnClickListener {

   final UpdateCheckHandler handler;

    UpdateCancelListener(UpdateCheckHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
