/*
 * Parses an anchor-list response and reports through an Android Handler instead of a listener,
 * using the what codes -1, 0 and 1 from the class comment. Each data element is deserialized with
 * Gson, and the list travels as Message.obj.
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.sylera.ishow.bean.Anchor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过handler通知页面更新。
 * 
 * <ul>
 * <li>Message.what = -1，缺省页，重新加载</li>
 * <li>Message.what = 0，数据刷新，动态加载</li>
 * <li>Message.what = 1，没有更多数据，到底了。</li>
 * </ul>
 * 
 * 
 */
class AnchorListHandlerCallback extends AjaxCallback {

	private final Handler handler;

	AnchorListHandlerCallback(Handler handler) {
		this.handler = handler;
	}

	public void parseAnchorListMessage(String tag, JSONObject json,
			AjaxStatus request) {
		if (json == null) {
			// A null response maps to -1, the same code as a non-1 errorcode.
			handler.sendEmptyMessage(-1);
			return;
		}
		int errcode = json.optInt("errorcode", 0);
		if (errcode == 1) {
			JSONArray dataArray = json.optJSONArray("data");
			// When errorcode is 1 but data is absent, no message is sent at all.
			if (dataArray == null)
				return;
			if (dataArray.length() > 0) {
				ArrayList<Anchor> anchorList = new ArrayList<Anchor>();
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject anchorJo = dataArray.optJSONObject(i);
					Anchor anchor = new Gson().fromJson(
							anchorJo.toString(), Anchor.class);
					anchorList.add(anchor);
				}
				// obtainMessage(0, anchorList) sets what to 0 and obj to the list. The receiver
				// casts obj back to ArrayList<Anchor>.
				handler.sendMessage(handler.obtainMessage(0, anchorList));
			} else {
				// A present but empty array sends 1, meaning no more data.
				handler.sendEmptyMessage(1);
			}
		} else {
			handler.sendEmptyMessage(-1);
		}
	}

	@Override
	public void callback(String tag, Object json, AjaxStatus request) {
		parseAnchorListMessage(tag, (JSONObject) json, request);
	}

}
