/*
 * Leave button of the forced-update dialog: it finishes the handler's activity and starts no
 * download.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;

class ForcedUpdateExitListener implements
        DialogInterface.OnClickListener {

   final UpdateCheckHandler handler;

    ForcedUpdateExitListener(UpdateCheckHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.finish();
    }

}
