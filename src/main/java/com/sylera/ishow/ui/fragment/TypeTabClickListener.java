/*
 * Click handler for the tabs built in buildTypeTabs. It reads the Integer tag set there, which is
 * the type's index, and passes it to selectType.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class TypeTabClickListener implements OnClickListener {
	final StarAnchorFragment fragment;

	TypeTabClickListener(StarAnchorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		int selection = (Integer) arg0.getTag();
		fragment.selectType(selection);
	}
}
