/*
 * Fills a caller-supplied Anchor from an anchor-info JSON response and reports the outcome to a
 * Handler. callback casts the result to JSONObject and hands it to handleResponse, which reads
 * errorcode and, on 1 with a data object, copies each field into the Anchor before posting it. The
 * Anchor is changed in place, so the constructor's caller and the receiver of message 0 hold the
 * same object.
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.bean.Anchor;

import org.json.JSONObject;

class AnchorInfoCallback extends AjaxCallback {
		
		/**
		 * Changed in place by handleResponse and sent as the obj of message 0.
		 */
		private final Anchor anchor;
		private final Handler handler;
		
		AnchorInfoCallback(Anchor anchor, Handler handler) {
			this.anchor = anchor;
			this.handler = handler;
		}

		public void handleResponse(final String url, final JSONObject json,
				final AjaxStatus header) {
			// A null response and a missing errorcode both give 0, so both fall into the -1
			// branch.
			final int state_code = json == null ? 0 : json.optInt("errorcode", 0);
			if(state_code == 1){
				final JSONObject richmen_data = json.optJSONObject("data");
				if (richmen_data != null) {
					// optString gives an empty string and optInt gives 0 for absent keys; the two
					// optDouble percent fields give NaN.
					anchor.setPhoto(richmen_data.optString("photo"));
					anchor.setSex(richmen_data.optString("sex"));
					anchor.setProvice(richmen_data.optString("provice"));
					anchor.setCity(richmen_data.optString("city"));
					anchor.setGrade_in_now(richmen_data.optInt("grade_in_now"));
					anchor.setGrade_in_next(richmen_data.optInt("grade_in_next"));
					anchor.setGrade_in_now_name(richmen_data.optString("grade_in_now_name"));
					anchor.setGrade_in_next_name(richmen_data.optString("grade_in_next_name"));
					anchor.setGrade_in_percent(richmen_data.optDouble("grade_in_percent"));
					anchor.setGrade_out_now(richmen_data.optInt("grade_out_now"));
					anchor.setGrade_out_next(richmen_data.optInt("grade_out_next"));
					anchor.setGrade_out_now_name(richmen_data.optString("grade_out_now_name"));
					anchor.setGrade_out_next_name(richmen_data.optString("grade_out_next_name"));
					anchor.setGrade_out_percent(richmen_data.optDouble("grade_out_percent"));
					anchor.setFamilyname(richmen_data.optString("familyname"));
					anchor.setOnlinegrade(richmen_data.optInt("onlinegrade"));
					anchor.setIsonline(richmen_data.optInt("isonline"));
					anchor.setFansCount(richmen_data.optInt("fansCount"));
					anchor.setAstro(richmen_data.optString("astro"));
					anchor.setNickname(richmen_data.optString("nickname"));
					anchor.setIscollect(richmen_data.optInt("iscollect"));//是否收藏
					anchor.setRoomid(richmen_data.optString("roomid"));
					anchor.setGh_name(richmen_data.optString("gh_name"));
					anchor.setStarttime(richmen_data.optString("starttime"));
					// what 0 carries the filled Anchor.
					handler.sendMessage(handler.obtainMessage(0, anchor));
				} else {
					// what 1 means errorcode 1 arrived without a data object.
					handler.sendEmptyMessage(1);
				}
			}else{
				// what -1 covers a null response and any errorcode other than 1.
				handler.sendEmptyMessage(-1);
			}
		}

		/**
		 * The result is cast to JSONObject, so the request must ask for a JSONObject result.
		 */
		@Override
		public void callback(String url, Object json, AjaxStatus header) {
			handleResponse(url, (JSONObject) json, header);
		}
	}
