/*
 * Decodes an anchor-list response into Handler messages. Errorcode 1 with a non-empty data array
 * sends message 0 carrying the parsed ArrayList<Anchor>, an empty array sends 1, a missing array
 * sends nothing, and every other case sends -1.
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

class AnchorListFallbackCallback extends AjaxCallback {

	private final Handler handler;

	AnchorListFallbackCallback(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void callback(String url, Object object, AjaxStatus params) {
		handleAnchorList(url, (JSONObject) object, params);
	}

	public void handleAnchorList(String url, JSONObject jObj,
			AjaxStatus params) {
		// A null response maps to -1 and a missing errorcode maps to 0; either way only 1 counts
		// as success.
		int errorCode = jObj == null ? -1 : jObj.optInt("errorcode", 0);
		if (errorCode == 1) {
			JSONArray datas = jObj.optJSONArray("data");
			if (null != datas) {
				int length = datas.length();
				if (length > 0) {
					ArrayList<Anchor> list = new ArrayList<Anchor>();
					JSONObject jsonObject;
					for (int i = 0; i < length; i++) {
						jsonObject = datas.optJSONObject(i);
						list.add(new Gson().fromJson(
								jsonObject.toString(), Anchor.class));
					}

					handler.sendMessage(handler.obtainMessage(0, list));
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		} else {
			handler.sendEmptyMessage(-1);
		}

	}

}
