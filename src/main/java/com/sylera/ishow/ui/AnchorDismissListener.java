/*
 * Dialog button listener for AnchorInfoActivity that only dismisses the dialog; onClick does not
 * use the stored activity.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;

class AnchorDismissListener implements DialogInterface.OnClickListener {
    final AnchorInfoActivity activity;

    AnchorDismissListener(AnchorInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
