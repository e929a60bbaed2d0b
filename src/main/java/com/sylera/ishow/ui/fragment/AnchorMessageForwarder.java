/*
 * Handler for the anchor info reply. It passes every message unchanged to
 * AnchorCommentFragment2.handleAnchorMessage, which acts only on what 0.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

class AnchorMessageForwarder extends Handler {
	final AnchorCommentFragment2 outerFragment;

	AnchorMessageForwarder(AnchorCommentFragment2 outerFragment) {
		this.outerFragment = outerFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		outerFragment.handleAnchorMessage(msg);
	}
}
