package com.sylera.ishow.ui;

import android.view.View;

/**
 * Restarts playback in the activity when clicked.
 */
class LiveRoomRefreshListener implements View.OnClickListener {
    final LiveRoomActivity activity;

    LiveRoomRefreshListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startPlayback();
    }
}
