/*
 * Popup dismiss listener that holds a LiveShowActivity but does no work when the popup window
 * closes.
 */
package com.sylera.ishow.ui;

import android.widget.PopupWindow;

class LiveShowPopupDismissListener implements PopupWindow.OnDismissListener {

	final LiveShowActivity activity;

	LiveShowPopupDismissListener(LiveShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
	}

}
