package com.sylera.ishow.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.StatService;
import com.sylera.ishow.util.ToastUtils;

import tv.qunxing.meimei.R;

/**
 * Updates the live-start reminder button from a posted result.
 */
class RemindSubscribeHandler extends Handler {
	final LiveRoomActivity activity;

	RemindSubscribeHandler(LiveRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// When msg.obj is 8, remindState becomes 1 and the button shows the check icon, "已提醒"
			// and a videosub event. Any other Integer gives state 2, the clock icon, "开播提醒" and a
			// videobeginon event.
			activity.remindState = (Integer) msg.obj == 8 ? 1 : 2;
			if ((Integer) msg.obj == 8) {
				Drawable drawable = activity
						.getResources()
						.getDrawable(R.drawable.video_icon_check);
				activity.clockButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
						null);
				activity.clockButton.setText("已提醒");
				StatService.onEvent(activity, "videosub", "已订阅", 1);
			} else {
				Drawable drawable = activity
						.getResources()
						.getDrawable(R.drawable.video_icon_clock);
				activity.clockButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
						null);
				activity.clockButton.setText("开播提醒");
				StatService.onEvent(activity, "videobeginon", "开播提醒", 1);
			}
			break;
		case -1:
			// For what -1, msg.obj must be a String; it is shown as a toast.
			ToastUtils.showToast(activity, (String) msg.obj);
			break;
		}
	}
}
