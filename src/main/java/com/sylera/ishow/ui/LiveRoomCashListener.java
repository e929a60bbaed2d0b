package com.sylera.ishow.ui;

import android.content.DialogInterface;

/**
 * Dialog button that hands off to the activity's gotoCash flow.
 */
class LiveRoomCashListener implements DialogInterface.OnClickListener {
    final LiveRoomActivity activity;

    LiveRoomCashListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.gotoCash();
    }
}
