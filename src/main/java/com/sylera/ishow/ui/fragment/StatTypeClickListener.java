/*
 * On a tab click in StarAnchorFragment2, reads the tab position from the view's tag and logs a
 * Baidu statistics event named by that type's tid, with its name as label. It then selects the
 * tab.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.mobstat.StatService;
import com.sylera.ishow.bean.RankType;

class StatTypeClickListener implements OnClickListener {
  final StarAnchorFragment2 fragment;

  StatTypeClickListener(StarAnchorFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    int tag = (Integer) v.getTag();
    StatService.onEvent(fragment.activity,
        new StringBuilder(String.valueOf(((RankType) fragment.rankTypes.get(tag)).getTid())).toString(),
        ((RankType) fragment.rankTypes.get(tag)).getName(), 1);
    fragment.selectType(tag);
  }
}
