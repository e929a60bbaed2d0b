/*
 * Opens LiveRoomActivity for a tapped row of GiftRankFragment's list. It passes the Anchor that
 * the list adapter holds at that position as the "anchor" extra and starts the activity for a
 * result with request code 3.
 */
package com.sylera.ishow.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.ui.LiveRoomActivity;

class GiftRankItemClickListener implements OnItemClickListener {
  final GiftRankFragment fragment;

  GiftRankItemClickListener(GiftRankFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent(fragment.activity, LiveRoomActivity.class);
    intent.putExtra("anchor", (Anchor) ((ListView) fragment.listView.getRefreshableView()).getAdapter().getItem(position));
    fragment.activity.startActivityForResult(intent, 3);
  }
}
