/*
 * Dialog button handler for AnchorInfoFragment that dismisses the dialog whichever button was
 * pressed.
 */
package com.sylera.ishow.ui.fragment;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
    final AnchorInfoFragment owner;

    DismissDialogListener(AnchorInfoFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
