package com.sylera.ishow.ui;

import android.content.DialogInterface;

/**
 * Dialog button that only closes the dialog and changes no activity state.
 */
class LiveRoomCancelListener implements DialogInterface.OnClickListener {
    final LiveRoomActivity activity;

    LiveRoomCancelListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
