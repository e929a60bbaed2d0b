package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.SnsMood;
import com.sylera.ishow.callback.ResultCallback;

import org.json.JSONObject;

/**
 * 动态点赞/取消(do=snsMsgLike)：object为被操作的动态，点赞状态由接收方按code切换；无响应时为null
 */
class SnsLikeCallback extends AjaxCallback<JSONObject> {
	private final ResultCallback listener;
	private final int requestCode;
	private final SnsMood mood;

	SnsLikeCallback(ResultCallback listener, int requestCode, SnsMood mood) {
		this.listener = listener;
		this.requestCode = requestCode;
		this.mood = mood;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		if (json == null) {
			listener.loadComplete(null);
			return;
		}
		Result<SnsMood> result = new Result<SnsMood>();
		result.setRequestCode(requestCode);
		result.setCode(json.optInt("errorcode"));
		result.setMsg(json.optString("msg"));
		result.setObject(mood);
		listener.loadComplete(result);
	}
}
