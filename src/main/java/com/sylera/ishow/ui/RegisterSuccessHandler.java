/*
 * Completes registration in RegisterActivity when it receives what 0 with a UserBean. It makes
 * that user the app's current user, toasts, and closes the screen with RESULT_OK. Other codes are
 * ignored.
 */
package com.sylera.ishow.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.util.ToastUtils;

@SuppressLint("HandlerLeak")
class RegisterSuccessHandler extends Handler {
    final RegisterActivity activity;

    RegisterSuccessHandler(RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                UserBean user = (UserBean) msg.obj;
                // setCurrentUser runs before setResult and finish, so the user is already set when
                // RESULT_OK reaches the caller.
                activity.app.setCurrentUser(user);
                ToastUtils.showToast(activity, "注册成功,并登录成功.");
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
