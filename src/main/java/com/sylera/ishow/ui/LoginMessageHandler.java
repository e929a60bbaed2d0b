/*
 * Drives the login screen's reactions to request results and third-party sign-ins. Codes -2 and 5
 * reload the verification image for the typed user name and toast any text in obj. Code -1 toasts
 * a failure text. Code 0 passes the UserBean to requestMyIshow, which replies to weiboHandler.
 * Codes 2000, 5657 and 32973 send a WeiBoUserBean's uid to requestWeiboLogin with a platform tag,
 * which replies to loginHandler.
 */
package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.bean.WeiBoUserBean;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.DialogUtils;
import com.sylera.ishow.util.ToastUtils;

class LoginMessageHandler extends Handler {

	final LoginActivity activity;

	LoginMessageHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message first closes any progress dialog. Cases -2 (with a non-empty user name),
		// 0 and 5657 then open a new one.
		DialogUtils.dismissProgress();
		switch (msg.what) {
		// Because -2 has no break, it also runs the whole 5 branch, so obj must be a String or
		// null here too.
		case -0x02:
			if (!TextUtils.isEmpty(activity.userNameView.getText().toString())) {
				DialogUtils.showProgress(activity.requestHelper.getContext(), "刷新中...", true);
			}
			// 继续执行 0x05 分支，重新加载验证码
		case 0x05:
			String username = activity.userNameView.getText().toString();
			// With no user name typed, no image request is made; results of loadImageWithHandler
			// go to qqHandler.
			if (!TextUtils.isEmpty(username)) {
				HttpApi.loadImageWithHandler(activity.httpClient, username, activity.validCodeImage,
						activity.qqHandler);
			}
			String content = (String) msg.obj;
			if (!TextUtils.isEmpty(content)) {
				ToastUtils.showToast(activity, content);
			}
			break;
		case -0x01:
			String txt = (String) msg.obj;
			// A null obj falls back to the default failure text, so contains never sees null. Only
			// a text containing the wrong-password phrase reloads the image.
			if (txt == null) txt = "登录失败";
			ToastUtils.showToast(activity, txt);
			if (txt.contains("密码错误")) {
				HttpApi.loadImageWithHandler(activity.httpClient, activity.userNameView.getText().toString(),
						activity.validCodeImage, activity.qqHandler);
			}
			break;
		case 0x00:
			DialogUtils.showProgress(activity.requestHelper.getContext(), "登录中...", false);
			UserBean user = (UserBean) msg.obj;
			HttpApi.requestMyIshow(activity.requestHelper, user, activity.weiboHandler);
			break;
		case 0x7d0:
			WeiBoUserBean weibo = (WeiBoUserBean) msg.obj;
			// QQ登录
			HttpApi.requestWeiboLogin(activity.requestHelper, weibo, "qq", weibo.getUid(), activity.loginHandler);
			break;
		case 0x1619:
			DialogUtils.showProgress(activity, "请稍后", false);
			// Only this branch sets qqLoginAvailable. Its progress dialog uses the activity itself
			// as context, unlike case 0.
			activity.qqLoginAvailable = true;
			weibo = (WeiBoUserBean) msg.obj;
			HttpApi.requestWeiboLogin(activity.requestHelper, weibo, "qzone", weibo.getUid(), activity.loginHandler);
			break;
		case 0x80cd:
			weibo = (WeiBoUserBean) msg.obj;
			// 新浪登录
			HttpApi.requestWeiboLogin(activity.requestHelper, weibo, "sina", weibo.getUid(), activity.loginHandler);
			break;
		}
	}

}
