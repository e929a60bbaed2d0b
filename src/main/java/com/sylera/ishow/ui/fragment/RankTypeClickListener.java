/*
 * Applies a board picked from the title popup. The row position is mapped to a title, sort mode
 * and type list, and showRank is called. A StatService event is logged for the pick, and then the
 * popup is dismissed.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.baidu.mobstat.StatService;

class RankTypeClickListener implements OnItemClickListener {

	final StarAnchorFragment fragment;

	RankTypeClickListener(StarAnchorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		// Positions 0 to 2 use the four rankTypes, with sortMode equal to the position. Positions
		// 3 and 4 use the three weekRankTypes, with sort modes 1 and 2.
		if (position == 0) {
			fragment.showRank(fragment.tabTitles.get(position), 0, fragment.rankTypes);

			StatService.onEvent(fragment.activity, "starlist", "明星礼物榜", 1);

		} else if (position == 1) {
			fragment.showRank(fragment.tabTitles.get(position), 1, fragment.rankTypes);

			StatService.onEvent(fragment.activity, "richlist", "富豪礼物榜", 1);

		} else if (position == 2) {
			fragment.showRank(fragment.tabTitles.get(position), 2, fragment.rankTypes);

			StatService.onEvent(fragment.activity, "newrichlist", "新晋富豪礼物榜", 1);

		} else if (position == 3) {
			fragment.fourTabs = false;
			fragment.showRank(fragment.tabTitles.get(position), 1, fragment.weekRankTypes);

			StatService.onEvent(fragment.activity, "thisweeklist", "本周礼物之星", 1);

		} else if (position == 4) {
			fragment.fourTabs = false;
			fragment.showRank(fragment.tabTitles.get(position), 2, fragment.weekRankTypes);

			StatService.onEvent(fragment.activity, "lastweeklist", "上周礼物之星", 1);

		}
		// Runs for any position, including ones outside 0 to 4, which only close the popup.
		fragment.popupWindow.dismiss();
	}
}
