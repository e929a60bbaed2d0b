package com.sylera.ishow.ui;

import android.view.View;

/**
 * Closes the viewer popup. viewerPopup must exist before this fires.
 */
class LiveRoomPopupDismissListener implements View.OnClickListener {
    final LiveRoomActivity activity;

    LiveRoomPopupDismissListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewerPopup.dismiss();
    }
}
