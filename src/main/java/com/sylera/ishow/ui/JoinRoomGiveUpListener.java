package com.sylera.ishow.ui;

import android.content.DialogInterface;

import com.baidu.mobstat.StatService;
import com.sylera.ishow.bean.JoinRoomResult;

/**
 * Join dialog handler. It always finishes the activity, then logs which kind of room was declined.
 */
class JoinRoomGiveUpListener implements DialogInterface.OnClickListener {
    final LiveRoomJoinHandler handler;
    private final JoinRoomResult result;

    JoinRoomGiveUpListener(LiveRoomJoinHandler handler, JoinRoomResult result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.finishWithResult();
        if (result.getSwitch_login() > 0) {
            StatService.onEvent(handler.activity, "mustout", "mustout", 1);
        } else {
            StatService.onEvent(handler.activity, "vipgiveup", "vipgiveup", 1);
        }
    }
}
