/*
 * Dialog click listener that sends the currently selected gift to the anchor. The gift and the
 * quantity entries come from the two adapters, at positions stored as tags on their text views.
 * The request's result goes to the activity's refreshHandler.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;

import com.sylera.ishow.bean.Constants;
import com.sylera.ishow.service.HttpApi;

import org.json.JSONObject;

class LiveShowGiftSendListener implements DialogInterface.OnClickListener {

	final LiveShowActivity activity;

	LiveShowGiftSendListener(LiveShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.leftMenuButton.performClick();
		// Both text view tags must hold Integer positions; a null or other tag fails the cast
		// before any request is sent.
		JSONObject giftIdObj = activity.giftAdapter.getItem((Integer) activity.giftTextView.getTag());
		String giftId = giftIdObj.optString(Constants.GIFT_ID);
		JSONObject giftNumObj = activity.giftNumAdapter.getItem((Integer) activity.giftNumTextView.getTag());
		int giftNum = giftNumObj.optInt(Constants.GIFT_NUMBER);
		String total_price = giftNumObj.optString(Constants.GIFT_PIC_KEY);
		HttpApi.requestGiftToAnchor(activity.aQuery, activity.anchor, activity.anchor, giftId, giftNum,
				activity.user.getUser_hex(), total_price, -1, activity.refreshHandler);
	}

}
