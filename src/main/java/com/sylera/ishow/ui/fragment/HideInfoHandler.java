/*
 * Hides the owning fragment's live info header and panel on any message, whatever its what value.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

class HideInfoHandler extends Handler {
	final LiveVideoFragment owner;

	HideInfoHandler(LiveVideoFragment owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		owner.hideLiveInfo();
	}
}
