/*
 * AQuery callback that fills the given WeiBoUserBean from a JSON reply. callback casts the
 * response to JSONObject and delegates to onUserInfoLoaded. That method copies the data object's
 * name into the uid and nick into the name, then sends the bean as message 2000 to the share
 * activity's handler.
 */
package com.sylera.ishow.ui;

import com.sylera.ishow.bean.WeiBoUserBean;

import org.json.JSONObject;

class ShareWeiboCallback extends com.androidquery.callback.AjaxCallback {

	final LiveShowShareActivity activity;
	private final WeiBoUserBean weiBoUser;

	ShareWeiboCallback(LiveShowShareActivity activity, WeiBoUserBean weiBoUser) {
		this.activity = activity;
		this.weiBoUser = weiBoUser;
	}

	public void onUserInfoLoaded(String code, JSONObject response, com.androidquery.callback.AjaxStatus request) {
		// A null response and a missing data object both leave obj null, so the method returns
		// without sending anything.
		JSONObject obj = response == null ? null : response.optJSONObject("data");
		if (obj == null) return;
		String name = obj.optString("name");
		String nickName = obj.optString("nick");
		weiBoUser.setUid(name);
		weiBoUser.setName(nickName);
		if (activity.handler != null) activity.handler.sendMessage(activity.handler.obtainMessage(2000, weiBoUser));
	}

	@Override
	public void callback(String code, Object response, com.androidquery.callback.AjaxStatus request) {
		onUserInfoLoaded(code, (JSONObject) response, request);
	}
}
