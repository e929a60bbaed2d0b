package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Handles code 101 from the heartbeat task on this handler's thread; other codes are ignored.
 */
class LiveRoomTimerHandler extends Handler {
    final LiveRoomActivity activity;

    LiveRoomTimerHandler(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                activity.videoViewFragment.setLuckLevel(activity.retryCount);
                break;
        }
    }
}
