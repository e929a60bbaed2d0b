package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.service.HttpApi;

class AnchorHandler extends Handler {
	AnchorHandler(AnchorInfoFragment fragment) {
		super();
		owner = fragment;
	}

	final AnchorInfoFragment owner;

	@Override
	public void handleMessage(Message msg) {
		// Only code 0 is handled, and msg.obj must be an Anchor. It stores and shows the anchor,
		// then requests its moods.
		switch (msg.what) {
		case 0: {
			owner.anchor = (Anchor) msg.obj;
			owner.inLiveRoom = true;
			owner.showAnchor(owner.anchor);
			HttpApi.requestAnchorEvents(owner.requestClient, owner.anchor, owner.pageIndex, owner);
		}
			break;
		default:
			break;
		}
	}
}
