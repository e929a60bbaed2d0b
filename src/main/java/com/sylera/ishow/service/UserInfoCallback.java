/*
 * Fills the caller's UserBean in place from the reply's "data" and posts it to a Handler. It also
 * sets an app-wide flag on WoleApplication from is_sign_today.
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.ui.WoleApplication;

import org.json.JSONObject;

class UserInfoCallback extends com.androidquery.callback.AjaxCallback {
	private final Handler handler;
	private final UserBean user;

	UserInfoCallback(Handler handler, UserBean user) {
		this.handler = handler;
		this.user = user;
	}

	/**
	 * Messages: -1 for a null reply or an errorcode other than 1; 1 when errorcode is 1 but "data"
	 * is missing; 0 with the updated user.
	 */
	public void onUserInfoResponse(String url, JSONObject object,
			AjaxStatus configuration) {
		int code;
		if (object == null) {
			handler.sendEmptyMessage(-1);
			return;
		}
		code = object.optInt("errorcode", 0);
		if (code == 1) {
			object = object.optJSONObject("data");
			if (object != null) {
				// The same UserBean passed at construction is modified, so the caller's reference
				// sees the new values even before the message is handled.
				user.setNickname(object.optString("nickname"));
				user.setPhoto(object.optString("photo"));
				// "photo" is written to both photo and ufaceurl.
				user.setUfaceurl(object.optString("photo"));
				user.setGrade_in(object.optInt("grade_in"));
				user.setGrade_in_step(object.optInt("grade_in_step"));
				user.setGrade_in_step_dou(object.optInt("grade_in_step_dou"));
				user.setGrade_out(object.optInt("grade_out"));
				user.setGrade_out_step(object.optInt("grade_out_step"));
				user.setGrade_out_step_dou(object.optInt("grade_out_step_dou"));
				user.setRoomid(object.optString("roomid"));
				user.setDou(object.optString("dou"));
				user.setIs_good_num(object.optInt("is_good_num"));
				user.setPhone_vip(object.optString("phone_vip"));
				user.setNotice_msg(object.optInt("notice_msg"));
				user.setAllow_upload_headimg(object
						.optInt("allow_upload_headimg"));
				user.setUpload_headimg_errormsg(object
						.optString("upload_headimg_errormsg"));
				user.setIs_sign_today(object.optInt("is_sign_today"));
				int isupdate = object.optInt("is_sign_today");// 1 签到 0没签到
				// The flag is true only when is_sign_today is exactly 1; a missing field reads as
				// 0 and sets false.
				if (isupdate != 1) {
					WoleApplication.getInstance().setHasUpdate(false);
				} else {
					WoleApplication.getInstance().setHasUpdate(true);
				}
				handler.sendMessage(handler.obtainMessage(0, user));
			} else {
				handler.sendEmptyMessage(1);
			}
		} else {
			handler.sendEmptyMessage(-1);
		}
	}

	@Override
	public void callback(String url, Object object, AjaxStatus configuration) {
		JSONObject jsonObject = (JSONObject) object;
		onUserInfoResponse(url, jsonObject, configuration);
	}
}
