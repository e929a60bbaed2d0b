package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/**
 * 新消息(do=newMsg)：请求时没有接收方，回复不使用；未读提示由getUserinfo的notice_msg带回
 */
class NewMsgCallback extends AjaxCallback<JSONObject> {

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
	}
}
