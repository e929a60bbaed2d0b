/*
 * Handles taps on StarAnchorFragment2's four rank buttons. Every button is first reset to its
 * unselected background and white text, then the tapped button gets the active text colour and a
 * pressed background, and its tab is chosen through selectType.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import tv.qunxing.meimei.R;

class RankButtonClickListener implements OnClickListener {
  final StarAnchorFragment2 fragment;

  RankButtonClickListener(StarAnchorFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.rankButton1.setBackgroundResource(R.drawable.button_rank_left_bg);
    fragment.rankButton2.setBackgroundResource(R.color.menu_item_active);
    fragment.rankButton3.setBackgroundResource(R.color.menu_item_active);
    fragment.rankButton4.setBackgroundResource(R.drawable.button_rank_right_bg);
    fragment.rankButton1.setTextColor(fragment.getResources().getColor(R.color.white));
    fragment.rankButton2.setTextColor(fragment.getResources().getColor(R.color.white));
    fragment.rankButton3.setTextColor(fragment.getResources().getColor(R.color.white));
    fragment.rankButton4.setTextColor(fragment.getResources().getColor(R.color.white));
    ((TextView) v).setTextColor(fragment.getResources().getColor(R.color.menu_item_active));
    switch (v.getId()) {
      case R.id.btn_rank1:
        fragment.selectType(0);
        v.setBackgroundResource(R.drawable.button_rank_left_pressed_bg);
        break;
      case R.id.btn_rank2:
        fragment.selectType(1);
        v.setBackgroundResource(R.color.white);
        break;
      case R.id.btn_rank3:
        // With four rank types the buttons map to tabs 0 to 3. Otherwise button 3 selects tab 1
        // and button 4 selects tab 2, so three types fill buttons 1, 3 and 4, while button 2 still
        // selects tab 1.
        if (fragment.rankTypes.size() == 4) {
          fragment.selectType(2);
        } else {
          fragment.selectType(1);
        }
        v.setBackgroundResource(R.color.white);
        break;
      case R.id.btn_rank4:
        v.setBackgroundResource(R.drawable.button_rank_right_pressed_bg);
        if (fragment.rankTypes.size() == 4) {
          fragment.selectType(3);
        } else {
          fragment.selectType(2);
        }
        break;
    }
  }
}
