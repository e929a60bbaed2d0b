package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.util.DialogUtils;

import org.json.JSONObject;

/**
 * 获取动态图片上传签名(get_sns_upimg_key)，msg即上传用的xiusign：Result带请求码、errorcode和msg；无响应时为null
 */
class SnsUploadKeyCallback extends AjaxCallback<JSONObject> {

	private final ResultCallback listener;
	private final int requestCode;

	SnsUploadKeyCallback(ResultCallback listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		// 关闭请求前打开的进度框
		DialogUtils.dismissProgress();
		if (json == null) {
			listener.loadComplete(null);
			return;
		}
		Result result = new Result();
		result.setRequestCode(requestCode);
		result.setCode(json.optInt("errorcode"));
		result.setMsg(json.optString("msg"));
		listener.loadComplete(result);
	}
}
