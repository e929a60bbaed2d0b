package com.sylera.ishow.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.sylera.ishow.bean.Anchor;

/**
 * Keeps at most one viewer group expanded through clicks. Each click records its position on the
 * fragment: clicking the open group collapses it, while clicking another collapses the old one and
 * expands the new. Only expanding updates selectedAnchor. Returning true stops the list's default
 * expand handling.
 */
class UserGroupClickListener implements ExpandableListView.OnGroupClickListener {
	/**
	 * -1 means no group is expanded.
	 */
	int expandedGroup;

	UserGroupClickListener(RoomUserListFragment fragment) {
		this.fragment = fragment;
		expandedGroup = -1;
	}

	final RoomUserListFragment fragment;

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		fragment.groupPosition = groupPosition;
		// 第一次展开
		if (expandedGroup == -1) {
			fragment.listView.expandGroup(groupPosition);
			fragment.listView.setSelectedGroup(groupPosition);
			expandedGroup = groupPosition;

			fragment.selectedAnchor = (Anchor) parent
					.getItemAtPosition(groupPosition);
		} else if (expandedGroup == groupPosition) {
			fragment.listView.collapseGroup(groupPosition);
			expandedGroup = -1;
		} else {
			fragment.listView.collapseGroup(expandedGroup);
			fragment.listView.expandGroup(groupPosition);
			fragment.listView.setSelectedGroup(groupPosition);
			expandedGroup = groupPosition;

			fragment.selectedAnchor = (Anchor) parent
					.getItemAtPosition(groupPosition);
		}
		return true;
	}
}
