/*
 * Cancel button of the optional-update dialog. It only dismisses the dialog, so no download starts
 * and the activity stays open.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;

class UpdateCancelListener2 implements DialogInterface.OnClickListener {
    final VersionCheckHandler updateHandler;

    UpdateCancelListener2(VersionCheckHandler updateHandler) {
        super();
        this.updateHandler = updateHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
