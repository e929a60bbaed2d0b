package com.sylera.ishow.util;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes the reply of the user's gift bag request, stores its data list as the bag group and tells
 * the registered callback (what 0) to reload the gifts.
 */
class BagsTypeHandler extends Handler {
	final GiftManager manager;

	BagsTypeHandler(GiftManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			JSONObject result = (JSONObject) msg.obj;
			JSONArray bags = result.optJSONArray("data");
			if (bags == null) {
				bags = new JSONArray();
			}
			manager.prefs.edit().putString("bags_type", bags.toString()).commit();// 背包礼物
			if (manager.callback != null) {
				manager.callback.sendEmptyMessage(0);
			}
			break;
		default:
			break;
		}
	}
}
