package com.sylera.ishow.ui;

import android.view.View;
import android.widget.AdapterView;

import com.sylera.ishow.bean.Anchor;

/**
 * 观众列表ListView
 */
class LiveRoomItemClickListener implements AdapterView.OnItemClickListener {
	final LiveRoomActivity activity;
	/**
	 * The anchor given at construction, separate from activity.anchor; both are passed to
	 * onUserAction.
	 */
	private Anchor anchor;

	public LiveRoomItemClickListener(LiveRoomActivity activity, Anchor anchor) {
		this.activity = activity;
		this.anchor = anchor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.viewerPopup.dismiss();
		// Re-read from the adapter on every click. When it is null, onFollowClicked runs instead
		// of opening the user.
		activity.currentUser = activity.mWoleApplication.getCurrentUser();
		if (activity.currentUser == null) {
			activity.onFollowClicked();
		} else {
			activity.userListFragment.onUserAction(activity.anchor, anchor, activity.currentUser.getUser_hex(),
					position, id);
		}
	}
}
