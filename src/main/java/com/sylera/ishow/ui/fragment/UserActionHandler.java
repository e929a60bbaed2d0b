/*
 * Shows the outcome of a viewer permission request: codes -1 and 0 toast the String in msg.obj
 * when it is not empty, and code 1 toasts a no-data notice. On code 0 with arg1 equal to 3, the
 * kick type sent by onUserAction, the row at the fragment's last clicked groupPosition is removed
 * from the adapter.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.util.ToastUtils;

class UserActionHandler extends Handler {

	UserActionHandler(RoomUserListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final RoomUserListFragment fragment;

	@Override
	public void handleMessage(Message msg) {
		String message = (String) msg.obj;
		switch (msg.what) {
		case -1: {

			try {
				if (!"".equals(message)) {
					ToastUtils.showToast(fragment.activity, message);
				}
			} catch (Exception e) {

			}

		}

		break;
		case 0: {
			// 成功
			try {
				if (!"".equals(message)) {
					ToastUtils.showToast(fragment.activity, message);
				}
			} catch (Exception e) {

			}

		}

		// 踢人成功后删除列表中的成员
			if (msg.arg1 == 3) {
				fragment.userAdapter.getAnchors().remove(fragment.groupPosition);
				fragment.userAdapter.notifyDataSetChanged();
			}

			break;
		case 1:
			ToastUtils.showToast(fragment.activity, "没有数据");
			break;
		default:
			break;
		}
	}
}
