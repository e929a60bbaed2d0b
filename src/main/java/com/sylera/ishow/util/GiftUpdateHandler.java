/*
 * Saves the reply to requestGiftUpdate into GiftManager's prefs: for what 0 it stores the type
 * array as gift_classify, the id array as gifts_type, and then the pending category version.
 */
package com.sylera.ishow.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

class GiftUpdateHandler extends Handler {
	final GiftManager manager;

	GiftUpdateHandler(GiftManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			JSONObject result = (JSONObject) msg.obj;
			Log.e("GIFTUpdate", "handler_update");
			JSONArray type = result.optJSONArray("type");
			manager.prefs.edit().putString("gift_classify", type.toString()).commit();// 存放複數礼物种类（本地）
			JSONArray id = result.optJSONArray("id");
			manager.prefs.edit().putString("gifts_type", id.toString()).commit();// 存放json格式礼物
			// Written last, so the version advances only after both lists are saved. A reply
			// missing either array throws first and leaves the version unchanged.
			manager.prefs.edit().putInt("category", manager.pendingCategory).commit();// int值
			break;
		default:
			break;
		}
	}
}
