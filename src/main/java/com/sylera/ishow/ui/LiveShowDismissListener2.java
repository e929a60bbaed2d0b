/*
 * Popup dismiss listener that holds a LiveShowActivity but does no work when the popup window
 * closes.
 */
package com.sylera.ishow.ui;

import android.widget.PopupWindow;

class LiveShowDismissListener2 implements PopupWindow.OnDismissListener {

	final LiveShowActivity activity;

	LiveShowDismissListener2(LiveShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
	}

}
