package com.sylera.ishow.util;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * Takes a gift-shape reply: its data object (keyed by gift id, as saveGiftShapes writes it)
 * replaces gifts_shape, and then the pattern number is stored, as GiftUpdateHandler does for the
 * category.
 */
class GiftShapeHandler extends Handler {
	final GiftManager manager;

	GiftShapeHandler(GiftManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			JSONObject result = (JSONObject) msg.obj;
			JSONObject shapes = result.optJSONObject("data");
			if (shapes != null) {
				manager.prefs.edit().putString("gifts_shape", shapes.toString()).commit();// 礼物形状
				manager.prefs.edit().putInt("pattern", manager.pendingType).commit();
			}
			break;
		default:
			break;
		}
	}
}
