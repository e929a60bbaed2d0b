/*
 * Handles the outcome of an MQTT token request: what 0 carries the token string and what -1 an
 * error text. On success it builds the PushService client id from the token, starts the service
 * and stores both values in the given preferences.
 */
package com.sylera.ishow.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.util.StatsTracker;

//获取MQTT token后启动推送服务的handler.
class PushHandler extends Handler {
	
	private final Context context;
	private final SharedPreferences preferences;
	private final boolean debug;

	PushHandler(Context context, SharedPreferences preferences, boolean debug) {
		this.context = context;
		this.preferences = preferences;
		this.debug = debug;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String clientValue = (String) msg.obj;
			// clientId is assigned before start2 is called and before it is saved under deviceID.
			PushService.clientId = "meimei/" + clientValue;
			StatsTracker.trackPage(PushService.class, "======MQTTSTART=======");
			PushService.start2(context);
			// Each commit writes synchronously and on its own, so the two keys are saved in two
			// separate writes.
			preferences.edit().putString("deviceID", PushService.clientId).commit();
			preferences.edit().putString("mqtttoken", clientValue).commit();
			break;
		case -1:
			String error = (String) msg.obj;
			// On failure the shared flag is set to the debug value passed to the constructor.
			HttpApi.mqttStarting = debug;
			StatsTracker.trackStart(" startMqtt MQTTERROR :" + error);
			break;
		default:
			break;

		}
	}
}
