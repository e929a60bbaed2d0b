/*
 * Item-click listener inside a PopupWindow. The tapped position goes to the activity's selectGift,
 * and then the window given at construction is dismissed.
 */
package com.sylera.ishow.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class LiveShowItemClickListener2 implements AdapterView.OnItemClickListener {

	final LiveShowActivity activity;
	private final PopupWindow window;

	LiveShowItemClickListener2(LiveShowActivity activity, PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectGift(position);
		window.dismiss();
	}

}
