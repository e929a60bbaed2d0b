/*
 * Push settings are kept in two places: the static host and port on PushService for the running
 * process, and the "ps_h" and "ps_p" preference keys for later runs. Whether parsing succeeds or
 * fails, the handler then logs the current values and calls syncUserData(false).
 */
package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.service.PushService;
import com.sylera.ishow.util.StatsTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies the push host and port from a JSON string posted as message 0, which lets push start
 * (level 1); other codes are ignored.
 */
class PushConfigHandler extends Handler{

    final MainActivity activity;

    PushConfigHandler(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // String.valueOf turns a null obj into the text "null", which fails to parse and is
            // caught instead of throwing a NullPointerException.
            String json = String.valueOf(msg.obj);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optString and optInt return "" and 0 when "h" or "p" is missing, so a reply of
                // {} still parses and stores an empty host and port 0.
                PushService.host = jsonObject.optString("h");
                PushService.port = jsonObject.optInt("p");
                // Each value is written with its own edit and a synchronous commit, before the
                // level is raised.
                activity.mSharedPreferences.edit().putString("ps_h", PushService.host).commit();
                activity.mSharedPreferences.edit().putInt("ps_p", PushService.port).commit();
                activity.mWoleApplication.setLevel(1);
            } catch (JSONException e) {
                e.printStackTrace();
                StatsTracker.trackStart("======PUSH PORT ERROR=======");
            }
            // After a parse error, the static host and port still hold their earlier values, and
            // those are what get logged.
            StatsTracker.trackStart("========MQTT_HOST=" + PushService.host);
            StatsTracker.trackStart("========MQTT_BROKER_PORT_NUM=" + PushService.port);

            activity.syncUserData(false);
            break;
        }
    }
    
}
