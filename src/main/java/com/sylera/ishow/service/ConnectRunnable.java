package com.sylera.ishow.service;

import com.ibm.mqtt.MqttException;

/**
 * 连接推送服务器（在后台线程里），失败时按网络状况安排重连
 */
class ConnectRunnable implements Runnable {

	private final PushService service;
	private final String deviceID;

	ConnectRunnable(PushService service, String deviceID) {
		this.service = service;
		this.deviceID = deviceID;
	}

	@Override
	public void run() {
		try {
			service.connection = new PushConnection(service, PushService.host, deviceID);
		} catch (MqttException e) {
			service.log("MqttException: " + (e.getMessage() != null ? e.getMessage() : "NULL"), e);
			if (service.isNetworkConnected()) {
				service.scheduleReconnect(service.startTime);
			}
		}
		service.setStarted(true);
	}
}
