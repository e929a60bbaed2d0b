package com.sylera.ishow.ui;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only posts message 101 for clockHandler to handle.
 */
class LiveRoomHeartbeatTask extends TimerTask {
    final LiveRoomActivity activity;

    LiveRoomHeartbeatTask(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.clockHandler.sendEmptyMessage(101);
    }
}
