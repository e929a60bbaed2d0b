package com.sylera.ishow.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络变化：有网时需要则重连推送，断网时断开并取消重连
 */
class ReconnectReceiver extends BroadcastReceiver {

	private final PushService service;

	ReconnectReceiver(PushService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (service.isNetworkConnected()) {
			service.reconnectIfNecessary();
		} else if (service.connection != null) {
			service.connection.disconnect();
			service.cancelReconnect();
			service.connection = null;
		}
	}
}
