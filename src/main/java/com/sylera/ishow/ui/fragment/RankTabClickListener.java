/*
 * Handles taps on the four fixed segment buttons of StarAnchorFragment. It restores all four to
 * the unselected look, marks the tapped one active and selects the matching rank type. The mapping
 * from button to type index follows how showRank labels the buttons for four or three types.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import tv.qunxing.meimei.R;

class RankTabClickListener implements OnClickListener {

	final StarAnchorFragment fragment;

	RankTabClickListener(StarAnchorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		// Same reset as StarAnchorFragment.resetTabStyles without its final highlight; the tapped
		// button is styled afterwards.
		fragment.tabButton1.setBackgroundResource(R.drawable.button_rank_left_bg);
		fragment.tabButton2.setBackgroundResource(R.color.menu_item_active);
		fragment.tabButton3.setBackgroundResource(R.color.menu_item_active);
		fragment.tabButton4.setBackgroundResource(R.drawable.button_rank_right_bg);
		fragment.tabButton1.setTextColor(fragment.getResources().getColor(R.color.white));
		fragment.tabButton2.setTextColor(fragment.getResources().getColor(R.color.white));
		fragment.tabButton3.setTextColor(fragment.getResources().getColor(R.color.white));
		fragment.tabButton4.setTextColor(fragment.getResources().getColor(R.color.white));
		((TextView) arg0).setTextColor(fragment.getResources().getColor(R.color.menu_item_active));
		switch (arg0.getId()) {
		case R.id.btn_rank1:
			fragment.selectType(0);
			arg0.setBackgroundResource(R.drawable.button_rank_left_pressed_bg);
			break;

		case R.id.btn_rank2:
			fragment.selectType(1);
			arg0.setBackgroundResource(R.color.white);
			break;

		case R.id.btn_rank3:
			// with only three rank types the second button is hidden
			if (fragment.currentRankTypes.size() == 4) {
				fragment.selectType(2);
			} else {
				fragment.selectType(1);
			}
			arg0.setBackgroundResource(R.color.white);
			break;
		case R.id.btn_rank4:
			arg0.setBackgroundResource(R.drawable.button_rank_right_pressed_bg);
			// tabButton4 always shows the last type, index 3 of four or index 2 of three.
			if (fragment.currentRankTypes.size() == 4) {
				fragment.selectType(3);
			} else {
				fragment.selectType(2);
			}
			break;
		}
	}
}
