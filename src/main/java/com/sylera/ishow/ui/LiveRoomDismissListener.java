package com.sylera.ishow.ui;

import android.content.DialogInterface;

/**
 * Dialog button that only closes the dialog and changes no activity state.
 */
class LiveRoomDismissListener implements DialogInterface.OnClickListener {
    final LiveRoomActivity activity;

    LiveRoomDismissListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
