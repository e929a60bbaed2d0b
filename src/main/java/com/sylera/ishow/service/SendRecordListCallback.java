/*
 * Builds a list of SendRecord from the reply's "data" array and passes it to a ResultCallback in a
 * Result. Each record and its nested Anchor are filled field by field from the same array element,
 * not through Gson. callback casts the response and onSendRecordListResponse does the parsing.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.SendRecord;
import com.sylera.ishow.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SendRecordListCallback extends com.androidquery.callback.AjaxCallback {
	private final ResultCallback listener;

	SendRecordListCallback(ResultCallback listener) {
		this.listener = listener;
	}

	/**
	 * Every non-null reply reaches the listener with its errorcode, even when that code is not 1,
	 * and records are parsed whatever the code. A missing errorcode reads as 0, and a null reply
	 * gives loadComplete(null).
	 */
	public void onSendRecordListResponse(String url, JSONObject object,
			AjaxStatus configuration) {
		int errorcode;
		Result<List<SendRecord>> result = new Result<List<SendRecord>>();
		if (object == null) {
			listener.loadComplete(null);
		} else {
			List<SendRecord> records = new ArrayList<SendRecord>();
			errorcode = object.optInt("errorcode", 0);
			JSONArray array = object.optJSONArray("data");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					// Gift fields gid, dou, gname, amount and time are read as strings, so missing
					// ones become empty strings.
					SendRecord record = new SendRecord();
					record.setGid(item.optString("gid"));
					record.setDou(item.optString("dou"));
					record.setGname(item.optString("gname"));
					record.setAmount(item.optString("amount"));
					record.setTime(item.optString("time"));
					// Anchor fields come from the same element as the gift. isonline and count are
					// ints that default to 0.
					Anchor anchor = new Anchor();
					anchor.setNickname(item.optString("nickname"));
					anchor.setRoom_img(item.optString("room_img"));
					anchor.setRoomid(item.optString("roomid"));
					anchor.setUser_id(item.optString("user_id"));
					anchor.setGrade(item.optString("grade"));
					anchor.setToken(item.optString("token"));
					anchor.setIsonline(item.optInt("isonline"));
					anchor.setCount(item.optInt("count"));
					anchor.setUrl(item.optString("url"));
					record.setAnchor(anchor);
					records.add(record);
				}
			}
			result.setCode(errorcode);
			result.setObject(records);
			listener.loadComplete(result);
		}
	}

	@Override
	public void callback(String url, Object object, AjaxStatus configuration) {
		JSONObject jsonObject = (JSONObject) object;
		onSendRecordListResponse(url, jsonObject, configuration);
	}

}
