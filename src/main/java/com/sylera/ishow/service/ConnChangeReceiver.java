/*
 * Reacts to connectivity-change broadcasts by reading the current network type and handing it to
 * an optional registered listener. It shows a toast when no network is available. When the
 * receiving context is a BaseActivity, it passes the type to that activity's netWorkChanged
 * method. Broadcasts with any other action are ignored.
 */
package com.sylera.ishow.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sylera.ishow.listener.ConnectionListener;
import com.sylera.ishow.ui.BaseActivity;
import com.sylera.ishow.ui.BaseFragmentActivity;
import com.sylera.ishow.ui.LiveRoomActivity;
import com.sylera.ishow.ui.MainActivity;
import com.sylera.ishow.util.DeviceInfo;
import com.sylera.ishow.util.NetworkType;
import com.sylera.ishow.util.ToastUtils;

import tv.qunxing.meimei.R;

/**
 * 检测网络连接状态
 */
public class ConnChangeReceiver extends BroadcastReceiver {
	/**
	 * Optional callback set through setListener; while it is null the listener step is skipped and
	 * the rest of onReceive still runs.
	 */
	private ConnectionListener listener;

	public void setListener(ConnectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			NetworkType currentNetworkType = DeviceInfo
					.getNetworkType(context);

			// 监听器回调
			if (listener != null) {
				listener.onNetworkChanged(currentNetworkType);
			}

			// The toast appears on every such broadcast that reports no network, whether or not a
			// listener is set.
			if (currentNetworkType == NetworkType.NONE) {
				ToastUtils.showToast(context,
						context.getString(R.string.str_network_error_none));
			}

			// Activity 回调处理
			if ((Activity) context instanceof BaseActivity) {
				((BaseActivity) context).netWorkChanged(currentNetworkType);
			} else {
				if (context instanceof BaseFragmentActivity) {
					if (!(context instanceof LiveRoomActivity)) {
						if ((Activity) context instanceof MainActivity) {

							currentNetworkType = NetworkType.NONE;
						}
					}
				}
			}
		}
	}
}
