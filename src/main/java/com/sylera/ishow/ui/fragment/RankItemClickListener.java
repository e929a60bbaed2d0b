/*
 * Handles a pick in GiftRankFragment's rank title popup: positions 0 to 4 switch the fragment to
 * the matching title with a type index and a type list, and log a statistics event. The popup then
 * closes.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;

class RankItemClickListener implements AdapterView.OnItemClickListener {
    private final GiftRankFragment owner;

    RankItemClickListener(GiftRankFragment giftRankFragment) {
        this.owner = giftRankFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions 0 to 2 pass their own position as the index into rankTypes; positions 3 and 4
        // pass 1 and 2 into sortTypes instead.
        if (i == 0) {
            this.owner.switchRank((String) this.owner.titles.get(i), 0, this.owner.rankTypes);
            StatService.onEvent(this.owner.activity, "starlist", "明星礼物榜", 1);
        } else if (i == 1) {
            this.owner.switchRank((String) this.owner.titles.get(i), 1, this.owner.rankTypes);
            StatService.onEvent(this.owner.activity, "richlist", "富豪礼物榜", 1);
        } else if (i == 2) {
            this.owner.switchRank((String) this.owner.titles.get(i), 2, this.owner.rankTypes);
            StatService.onEvent(this.owner.activity, "newrichlist", "新晋富豪礼物榜", 1);
        } else if (i == 3) {
            this.owner.switchRank((String) this.owner.titles.get(i), 1, this.owner.sortTypes);
            StatService.onEvent(this.owner.activity, "thisweeklist", "本周礼物之星", 1);
        } else if (i == 4) {
            this.owner.switchRank((String) this.owner.titles.get(i), 2, this.owner.sortTypes);
            StatService.onEvent(this.owner.activity, "lastweeklist", "上周礼物之星", 1);
        }
        // Runs for every position, so a position outside 0 to 4 only closes the popup.
        this.owner.titlePopup.dismiss();
    }
}
