package com.sylera.ishow.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row click in the UserSelect popup: the picked anchor becomes the selection (which notifies
 * UserSelectListener.choiceUser) and the popup closes.
 */
class SelectOnItemClickListener implements AdapterView.OnItemClickListener {
	final UserSelect userSelect;

	SelectOnItemClickListener(UserSelect userSelect) {
		this.userSelect = userSelect;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		userSelect.setAnchor(userSelect.getAnchorsItem(position));
		if (userSelect.getPopupWindow() != null) {
			userSelect.getPopupWindow().dismiss();
		}
	}
}
