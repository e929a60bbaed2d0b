package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.sylera.ishow.bean.LuckDraw;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的抽奖记录(do=getMyLotteryRecord)：errorcode为1时发送what 0，obj为data中的LuckDraw列表；否则发送空的-1
 */
class LotteryRecordCallback extends AjaxCallback<JSONObject> {
	private final Handler handler;

	LotteryRecordCallback(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		if (json != null && json.optInt("errorcode") == 1) {
			ArrayList<LuckDraw> records = new ArrayList<LuckDraw>();
			JSONArray array = json.optJSONArray("data");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					records.add(new Gson().fromJson(array.optJSONObject(i)
							.toString(), LuckDraw.class));
				}
			}
			handler.sendMessage(handler.obtainMessage(0, records));
		} else {
			handler.sendEmptyMessage(-1);
		}
	}
}
