package com.sylera.ishow.ui;

import android.content.DialogInterface;

/**
 * Dialog button that sends the user to the login screen through the activity.
 */
class LiveRoomExitListener implements DialogInterface.OnClickListener {
    final LiveRoomActivity activity;

    LiveRoomExitListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showLogin();
    }
}
