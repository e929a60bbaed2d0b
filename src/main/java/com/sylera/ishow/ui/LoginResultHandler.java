/*
 * Final step of login, run after any progress dialog is closed. For what 0 it stores the UserBean
 * as the app's current user, saves the typed name, toasts success and finishes with RESULT_OK for
 * the calling screen. For what -1 it only toasts failure.
 */
package com.sylera.ishow.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.util.AppPreferences;
import com.sylera.ishow.util.DialogUtils;
import com.sylera.ishow.util.ToastUtils;

class LoginResultHandler extends Handler {

	final LoginActivity activity;

	LoginResultHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		DialogUtils.dismissProgress();
		switch (msg.what) {
		case 0x0:
			UserBean bean = (UserBean) msg.obj;
			activity.app.setCurrentUser(bean);
			String name = activity.userNameView.getText().toString();
			// An empty name is not written, so the login name stored earlier stays as it was.
			if (!name.equals("")) {
				// 登陆成功后记住上次登陆的用户名
				AppPreferences.getInstance(activity.mActivity).setLoginName(name);
			}
			ToastUtils.showToast(activity, "登录成功");
			// 登录成功之后返回一个结果
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		case -0x1:
			ToastUtils.showToast(activity.mActivity, "登录失败");
			break;
		}
	}

}
