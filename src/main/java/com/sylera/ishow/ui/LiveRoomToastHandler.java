package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.util.ToastUtils;

class LiveRoomToastHandler extends Handler {
    final LiveRoomActivity activity;

    LiveRoomToastHandler(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Toast消息
            case 0:
                String notice = (String) msg.obj;
                // Code 0 carries a String in obj; an empty notice produces no toast.
                if (!"".equals(notice)) {
                    ToastUtils.showToast(activity, notice);
                }
                break;
        }
    }
}
