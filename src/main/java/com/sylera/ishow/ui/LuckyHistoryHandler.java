/*
 * For what 0, hides the loading view, stores the record list from obj on the activity and binds a
 * new LuckHistoryAdapter over it to the list view. All other codes are ignored.
 */
package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sylera.ishow.adapter.LuckHistoryAdapter;

import java.util.ArrayList;

class LuckyHistoryHandler extends Handler {

	final LuckyHistoryActivity activity;

	LuckyHistoryHandler(LuckyHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.loadingView.setVisibility(View.GONE);
			activity.records = (ArrayList) msg.obj;
			activity.adapter = new LuckHistoryAdapter(activity.mActivity, activity.records);
			activity.listView.setAdapter(activity.adapter);
			activity.adapter.notifyDataSetChanged();
			break;
		}
	}
}
