/*
 * Handles the four rank tab buttons of GiftRankFragment. Each click resets every button to its
 * unselected background and white text, then gives the clicked one the active text color and a
 * pressed background. It then maps the button to a rank type index, and the mapping depends on how
 * many types currentRankTypes holds.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;
import android.widget.TextView;

import tv.qunxing.meimei.R;

class RankTabClickListener3 implements View.OnClickListener {

    private final GiftRankFragment owner;

    RankTabClickListener3(GiftRankFragment giftRankFragment) {
        this.owner = giftRankFragment;
    }

    @Override
    public void onClick(View view) {
        // The two end buttons use their own drawables and the middle ones a plain color, so the
        // reset restores each button's own background.
        this.owner.rankButton1
                .setBackgroundResource(R.drawable.button_rank_left_bg);
        this.owner.rankButton2.setBackgroundResource(R.color.menu_item_active);
        this.owner.rankButton3.setBackgroundResource(R.color.menu_item_active);
        this.owner.rankButton4
                .setBackgroundResource(R.drawable.button_rank_right_bg);
        this.owner.rankButton1.setTextColor(this.owner.getResources().getColor(
                R.color.white));
        this.owner.rankButton2.setTextColor(this.owner.getResources().getColor(
                R.color.white));
        this.owner.rankButton3.setTextColor(this.owner.getResources().getColor(
                R.color.white));
        this.owner.rankButton4.setTextColor(this.owner.getResources().getColor(
                R.color.white));
        ((TextView) view).setTextColor(this.owner.getResources().getColor(
                R.color.menu_item_active));
        switch (view.getId()) {
            case R.id.btn_rank1:
                this.owner.selectType(0);
                view.setBackgroundResource(R.drawable.button_rank_left_pressed_bg);
                return;
            case R.id.btn_rank2:
                this.owner.selectType(1);
                view.setBackgroundResource(R.color.white);
                return;
            case R.id.btn_rank3:
                // With four types the buttons map to indices 0 to 3; with any other count
                // btn_rank3 selects 1, the same as btn_rank2, and btn_rank4 selects 2.
                if (this.owner.currentRankTypes.size() == 4) {
                    this.owner.selectType(2);
                } else {
                    this.owner.selectType(1);
                }
                view.setBackgroundResource(R.color.white);
                return;
            case R.id.btn_rank4:
                // The right end gets its pressed drawable before the index is chosen; the index
                // follows the same four-type rule as btn_rank3.
                view.setBackgroundResource(R.drawable.button_rank_right_pressed_bg);
                if (this.owner.currentRankTypes.size() == 4) {
                    this.owner.selectType(3);
                    return;
                } else {
                    this.owner.selectType(2);
                    return;
                }
            default:
                return;
        }
    }
}
