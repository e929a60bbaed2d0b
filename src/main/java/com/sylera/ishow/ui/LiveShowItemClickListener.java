package com.sylera.ishow.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * Applies the gift count at the clicked position, then closes the popup that holds the list.
 */
class LiveShowItemClickListener implements AdapterView.OnItemClickListener {
	final LiveShowActivity activity;
	private final PopupWindow window;

	LiveShowItemClickListener(LiveShowActivity activity, PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.selectGiftNum(position);
		window.dismiss();
	}
}
