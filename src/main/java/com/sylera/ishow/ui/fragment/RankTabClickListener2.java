/*
 * Tapping a rank tab moves the fragment's pager to that tab's page; when the page actually
 * changes, onPageSelected loads that tab's ranking.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;

public class RankTabClickListener2 implements View.OnClickListener {

	final RoomRankFragment fragment;
	private int index = 0;

	public RankTabClickListener2(RoomRankFragment fragment, int index) {
		this.fragment = fragment;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		fragment.pager.setCurrentItem(index);
	}
}
