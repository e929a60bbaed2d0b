/*
 * Handles the version-check reply. On errorcode 1 it reads "data" into a Version with Gson, reads
 * "showBadges" into a Map<String, Integer> for WoleApplication's face map, and stores the
 * timestamp in Constants.TIMESTAMP. It then asks GiftManager to check gift updates, and last posts
 * the Version as what 0. Other codes post nothing.
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.bean.Constants;
import com.sylera.ishow.bean.Version;
import com.sylera.ishow.ui.WoleApplication;
import com.sylera.ishow.util.GiftManager;

import java.util.Map;

import org.json.JSONObject;

class VersionCallback extends com.androidquery.callback.AjaxCallback {
	private final AQuery session;
	private final Handler handler;

	VersionCallback(AQuery session, Handler handler) {
		this.session = session;
		this.handler = handler;
	}

	public void onVersionResponse(String url, JSONObject object,
			AjaxStatus configuration) {
		JSONObject jsonObject;
		if (object.optInt("errorcode") == 1) {
			jsonObject = object.optJSONObject("data");
			Version version = new com.google.gson.Gson().fromJson(jsonObject.toString(),
					Version.class);

			JSONObject showBadgesJson = jsonObject.optJSONObject("showBadges");
			Map<String, Integer> badges = new com.google.gson.Gson().fromJson(
					showBadgesJson.toString(),
					new ShowBadgesTypeToken(this).getType());
			// The globals are updated before the message is posted, so the Handler already sees
			// the new face map and timestamp.
			WoleApplication.getInstance().setFaceMap(badges);

			Constants.TIMESTAMP = version.getTimestamp();
			GiftManager.getInstance(session).requestGiftUpdate(
					version.getCheckGiftCategory(),
					version.getCheckGiftPattern());
			handler.sendMessage(handler.obtainMessage(0, version));
		}
	}

	@Override
	public void callback(String url, Object object, AjaxStatus configuration) {
		JSONObject jsonObject = (JSONObject) object;
		onVersionResponse(url, jsonObject, configuration);
	}

}
