package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.ui.MainActivity;
import com.sylera.ishow.ui.WoleApplication;
import com.sylera.ishow.ui.fragment.HomeFragment;

import org.json.JSONObject;

/**
 * 新消息(do=newMsg)：回复的未读数记为登录用户的notice_msg（与getUserinfo带回的相同），
 * 并刷新"我的"页的消息图标
 */
class NewMsgCallback extends AjaxCallback<JSONObject> {

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		UserBean user = WoleApplication.getInstance().getCurrentUser();
		if (json != null && user != null) {
			user.setNotice_msg(json.optInt("count") > 0 ? 1 : 0);
			((HomeFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("mine"))
					.refreshView();
		}
	}
}
