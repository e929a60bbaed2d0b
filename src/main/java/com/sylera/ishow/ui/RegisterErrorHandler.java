/*
 * Shows or hides the username-exists hint in RegisterActivity from a message code.
 */
package com.sylera.ishow.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 注册错误处理器
 */
@SuppressLint("HandlerLeak")
class RegisterErrorHandler extends Handler {

    final RegisterActivity activity;

    RegisterErrorHandler(RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // -1 shows the hint with msg.obj as its text, so the sender must put a String there. 0
        // hides it with GONE, so it takes no layout space. Other codes leave the hint as it is.
        switch (msg.what) {
            case -1:
                activity.userNameExistView.setVisibility(View.VISIBLE);
                activity.userNameExistView.setText((String) msg.obj);
                break;
            case 0:
                activity.userNameExistView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
