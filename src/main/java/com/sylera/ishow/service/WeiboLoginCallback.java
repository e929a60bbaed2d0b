/*
 * Handles the reply to a Weibo login or bind. OuterLoginHelper.parseBindResponse fills a new
 * UserBean, the nickname is taken from the Weibo user, and the Weibo bean is appended to the
 * user's list. A non-null userid counts as success: it posts what 0 and then calls
 * HttpApi.requestCoopLogin with the channel and user_hex. Otherwise it posts -1.
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.bean.WeiBoUserBean;
import com.sylera.ishow.util.OuterLoginHelper;

import org.json.JSONObject;

class WeiboLoginCallback extends com.androidquery.callback.AjaxCallback {
	private final WeiBoUserBean weiboUser;
	private final Handler handler;
	private final AQuery clientInfoSource;
	private final String channel;

	WeiboLoginCallback(WeiBoUserBean weiboUser, Handler handler,
			AQuery clientInfoSource, String channel) {
		this.weiboUser = weiboUser;
		this.handler = handler;
		this.clientInfoSource = clientInfoSource;
		this.channel = channel;
	}

	public void onWeiboLoginResponse(String url, JSONObject object,
			AjaxStatus configuration) {
		UserBean user = new UserBean();
		OuterLoginHelper.parseBindResponse(object, user);
		user.setNickname(weiboUser.getName());
		user.getWeiBoUserBeans().add(weiboUser);
		if (user.getUserid() != null) {
			// The success message is posted before the follow-up login request is started.
			handler.sendMessage(handler.obtainMessage(0, user));
			HttpApi.requestCoopLogin(clientInfoSource,
					channel, user.getUser_hex());
		} else {
			handler.sendEmptyMessage(-1);
		}
	}

	@Override
	public void callback(String url, Object object, AjaxStatus configuration) {
		JSONObject jsonObject = (JSONObject) object;
		onWeiboLoginResponse(url, jsonObject, configuration);
	}

}
