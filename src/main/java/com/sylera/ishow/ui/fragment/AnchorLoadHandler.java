/*
 * Handles the anchor-details reply: for what 0 it stores the Anchor from msg.obj in InfoFragment,
 * marks it loaded so no refetch happens, renders it and notifies the listener.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.bean.Anchor;

class AnchorLoadHandler extends Handler {
	final InfoFragment fragment;

	AnchorLoadHandler(InfoFragment f) {
		fragment = f;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.anchor = (Anchor) msg.obj;
			fragment.anchorLoaded = true;
			fragment.showAnchor(fragment.anchor);
			fragment.infoListener.onAnchorLoaded(fragment.anchor);
			break;
		default:
			break;
		}
	}
}
