/*
 * Applies the booking reply on the thread that created it. A `what` of 0 carries a result string,
 * which is shown as a toast before the fragment's back callback runs. A `what` of -1 makes the
 * live room activity check for updates.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.ui.LiveRoomActivity;
import com.sylera.ishow.util.ToastUtils;

class BookResultHandler extends Handler {
	final SongFragment fragment;

	BookResultHandler(SongFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String bookRes = (String) msg.obj;
			ToastUtils.showToast(fragment.activity, bookRes);
			fragment.backCallback.back();
			break;
		case -1:
			((LiveRoomActivity) fragment.activity).checkUpdate();
			break;
		default:
			break;
		}
	}
}
