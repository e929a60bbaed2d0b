/*
 * Handles the registration reply for RegisterActivity. Success hands the new user to a follow-up
 * HttpApi request whose reply goes to userNameHandler and records a registration event. Failure
 * toasts a message and reloads the validation-code image.
 */
package com.sylera.ishow.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.StatService;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.ToastUtils;

/**
 * 注册后处理器
 */
@SuppressLint("HandlerLeak")
class RegisterResultHandler extends Handler {
    final RegisterActivity activity;

    RegisterResultHandler(RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // msg.obj must be the UserBean on success. The follow-up request is chained here,
                // and userNameHandler gets its reply.
                UserBean user = (UserBean) msg.obj;
                HttpApi.requestMyIshow(activity.query, user,
                        activity.userNameHandler);
                StatService.onEvent(activity, "regsuccess", "注册成功", 1);
                break;
            case -1:
                String message = (String) msg.obj;
                // A null msg.obj falls back to the default failure text.
                if (message == null) {
                    message = "注册失败";
                }
                ToastUtils.showToast(activity, message);
                // The code image is reloaded after each failure, so a fresh image is shown for the
                // next attempt.
                HttpApi.loadImage(activity.httpClient,
                        activity.validCodeImage);
                break;
            default:
                break;
        }
    }
}
