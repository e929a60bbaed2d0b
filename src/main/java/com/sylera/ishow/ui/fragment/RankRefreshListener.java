/*
 * Drives paging for GiftRankFragment's week-star list. Pulling down sets refreshing and page 1, so
 * the next result replaces the rows; pulling up keeps page as appendAnchors advanced it and
 * appends. Both send requestWeekStar with the fragment's rankIndex, selectedTid and callback.
 */
package com.sylera.ishow.ui.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.sylera.ishow.service.HttpApi;

class RankRefreshListener implements OnRefreshListener2<ListView> {
  final GiftRankFragment fragment;

  RankRefreshListener(GiftRankFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    fragment.refreshing = true;
    fragment.page = 1;
    HttpApi.requestWeekStar(fragment.requestClient, fragment.page, fragment.rankIndex, fragment.selectedTid, fragment.callback);
    // Leaves both pull directions enabled after a refresh.
    fragment.listView.setMode(Mode.BOTH);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    fragment.refreshing = false;
    HttpApi.requestWeekStar(fragment.requestClient, fragment.page, fragment.rankIndex, fragment.selectedTid, fragment.callback);
  }
}
