package com.sylera.ishow.ui;

import android.content.DialogInterface;

import com.baidu.mobstat.StatService;
import com.sylera.ishow.bean.JoinRoomResult;

/**
 * Join dialog handler. Login rooms go to login and other rooms to the rank screen; each path logs
 * its own stat event.
 */
class JoinRoomMustEntryListener implements DialogInterface.OnClickListener {
    final LiveRoomJoinHandler handler;
    private final JoinRoomResult result;

    JoinRoomMustEntryListener(LiveRoomJoinHandler handler, JoinRoomResult result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (result.getSwitch_login() > 0) {
            handler.activity.showLogin();
            StatService.onEvent(handler.activity, "mustentry", "mustentry", 1);
        } else {
            handler.activity.showRankFragment();
            StatService.onEvent(handler.activity, "vipgo", "vipgo", 1);
        }
    }
}
