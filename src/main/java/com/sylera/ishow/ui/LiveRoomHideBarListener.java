package com.sylera.ishow.ui;

import android.view.View;

/**
 * Stops playback first, then hides the anchor info panel.
 */
class LiveRoomHideBarListener implements View.OnClickListener {
    final LiveRoomActivity activity;

    LiveRoomHideBarListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopPlayback();
        activity.anchorInfoLayout.setVisibility(View.GONE);
    }
}
