/*
 * Handles a tap on one cached gift row. For a gift with getZs() > 0 and a user whose phone VIP
 * level is below 4, it shows a dialog and stops; the dialog's positive button opens the rank
 * fragment when the context is a LiveRoomActivity. Otherwise it highlights the row, reports the
 * gift to the host's GiftAdapterListener, stores the position in GiftShow.mSelectIndex and redraws
 * the grid.
 */
package com.sylera.ishow.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import com.sylera.ishow.util.AnchorUtil;
import com.sylera.ishow.ui.LiveRoomActivity;
import com.sylera.ishow.view.GiftShow;

import tv.qunxing.meimei.R;

class MyOnClickListener implements OnClickListener {

	final GiftAdapter adapter;
	private int pos;

	MyOnClickListener(GiftAdapter adapter) {
		this.adapter = adapter;
	}

	public void SetPos(int pos) {
		this.pos = pos;
	}

	@Override
	public void onClick(View view) {

		if (adapter.getItem(pos).getZs() > 0) {
			if (adapter.user == null
					|| AnchorUtil.parseIntOrDefault(
							adapter.user.getPhone_vip(), 1) < 4) {
				new AlertDialog.Builder(adapter.mContext)
						.setTitle("提示")
						.setMessage("限蓝钻VIP使用,马上成为蓝钻VIP?")
						.setPositiveButton("去看看",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (adapter.mContext instanceof LiveRoomActivity)
											((LiveRoomActivity) adapter.mContext)
													.showRankFragment();
									}
								})
						.setNegativeButton("放弃", new GiftCancelListener(this))
						.show();
				return;
			}
		}
		view.setBackgroundResource(R.drawable.gift_select_bg);
		adapter.mGiftAdapterListener.SelectGift(adapter.mList.get(pos));
		GiftShow.mSelectIndex = pos;

		adapter.notifyDataSetChanged();
		// Clearing position0 lets the next getView for position 0 bind that row again with the new
		// selection.
		adapter.position0 = false;
	}
}
