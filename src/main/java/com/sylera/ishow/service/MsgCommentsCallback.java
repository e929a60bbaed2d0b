/*
 * Parses comment messages and posts them to a Handler together with the constructor's targetId.
 * what 0 carries a non-empty list, what 1 marks an empty data array, and what -1 covers a missing
 * array, a null response or any errorcode other than 1.
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.sylera.ishow.bean.MsgComment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class MsgCommentsCallback extends AjaxCallback {
		
		private final Handler handler;
		private final int targetId;
		
		MsgCommentsCallback(Handler handler, int targetId) {
			this.handler = handler;
			this.targetId = targetId;
		}

		public void handleResponse(final String url, final JSONObject json,
				final AjaxStatus header) {
			final int state_code = json == null ? 0 : json.optInt("errorcode", 0);
			if(state_code == 1){
				final JSONArray msgArray = json.optJSONArray("data");
				if (msgArray != null) {
					if (msgArray.length() > 0) {
						final ArrayList<MsgComment> newList = new ArrayList<MsgComment>();
						final Gson gson = new Gson();
						// One MsgComment is built from each array element's JSON text, keeping the
						// array order.
						for (int i = 0; i < msgArray.length(); i++) {
							newList.add(gson.fromJson(msgArray.optJSONObject(i).toString(),
									MsgComment.class));
						}
						// arg1 carries targetId and obj the list, so the receiver can match the
						// list to the requested item.
						handler.sendMessage(handler.obtainMessage(0, targetId, 0, newList));
					} else {
						handler.sendEmptyMessage(1);
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}else{
				handler.sendEmptyMessage(-1);
			}
		}

		@Override
		public void callback(String url, Object json, AjaxStatus header) {
			handleResponse(url, (JSONObject) json, header);
		}
	}
