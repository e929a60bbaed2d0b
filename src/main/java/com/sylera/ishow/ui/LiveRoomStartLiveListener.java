package com.sylera.ishow.ui;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.sylera.ishow.service.HttpApi;

/**
 * 开播提醒
 */
class LiveRoomStartLiveListener implements View.OnClickListener {
    final LiveRoomActivity activity;

    LiveRoomStartLiveListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The button label picks the action code: 8 when it reads 开播提醒, 9 otherwise.
        int action = activity.clockButton.getText().equals("开播提醒") ? 8 : 9;
        // With no logged-in user, onFollowClicked runs and the info panel closes; no request is
        // sent.
        if (activity.currentUser == null) {
            activity.onFollowClicked();
            activity.anchorInfoLayout.setVisibility(View.GONE);
        } else {
            StatService.onEvent(activity, "videobeginon", "开播提醒", 1);
            HttpApi.requestUserAction(activity.aQuery, activity.anchor, action,
                    activity.currentUser.getUser_hex(), activity.giftHandler);
        }
    }
}
