/*
 * Turns an anchor-list JSON response into Handler messages. When errorcode is 1 and the data array
 * has entries, each entry is parsed with Gson into an Anchor and the list is sent as message 0. An
 * empty array sends 1, and any other errorcode or a null response sends -1.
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

class AnchorListCallback3 extends AjaxCallback {

	private final Handler handler;

	AnchorListCallback3(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void callback(String url, Object object, AjaxStatus params) {
		handleAnchorList(url, (JSONObject) object, params);
	}

	public void handleAnchorList(String url, JSONObject object,
			AjaxStatus params) {
		// A null response becomes 0 here, so it falls into the -1 branch. If errorcode is 1 but
		// data is missing, no message is sent at all.
		int errorCode = null == object ? 0 : object.optInt("errorcode", 0);
		if (errorCode == 1) {
			JSONArray data = object.optJSONArray("data");
			if (null != data) {
				int length = data.length();
				if (length > 0) {
					ArrayList<Anchor> list = new ArrayList<Anchor>();
					JSONObject jsonObject;
					for (int i = 0; i < length; i++) {
						jsonObject = data.optJSONObject(i);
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
