/*
 * Handles a tap on a viewer's action row: it reloads the logged-in user and shows the login prompt
 * if there is none, otherwise it passes the row index to onUserAction.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class UserItemClickListener implements AdapterView.OnItemClickListener {

	UserItemClickListener(RoomUserListFragment fragment) {
		this.fragment = fragment;
	}

	final RoomUserListFragment fragment;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		fragment.currentUser = fragment.app.getCurrentUser();
		if (fragment.currentUser == null) {
			fragment.showLoginDialog();
		} else {
			
			// selectedAnchor was set by UserGroupClickListener when the group was expanded.
			fragment.onUserAction(fragment.anchor, fragment.selectedAnchor,
					fragment.currentUser.getUser_hex(), index, id);
		}
	}
}
