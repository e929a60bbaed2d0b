/*
 * Redraws the goods list when a message with code 50 arrives, treating its obj as a GoodsItem. All
 * other codes are ignored.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.bean.GoodsItem;

class GoodsResultHandler extends Handler {
	final GoodsPointsFragment outerFragment;

	GoodsResultHandler(GoodsPointsFragment outerFragment) {
		this.outerFragment = outerFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// The base Handler's handleMessage does nothing, so this call adds no behaviour.
		super.handleMessage(msg);
		switch (msg.what) {
		case 50:
			GoodsItem resultObject = (GoodsItem) msg.obj;
			outerFragment.showGoods(resultObject);
			break;
		}

	}
}
