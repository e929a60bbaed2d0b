/*
 * Keeps a push connection running from a foreground Service and turns pushed JSON into
 * notifications. The static start2 and stop methods send START and STOP intents. onStartCommand
 * dispatches those, plus KEEP_ALIVE and RECONNECT intents that AlarmManager delivers back to the
 * service. Starting spawns a ConnectRunnable thread with the stored device ID and registers a
 * ReconnectReceiver for connectivity changes. The started flag is persisted in the "ishow_share"
 * preferences so onCreate can resume after the process is recreated, and the methods that touch
 * the connection and the started flag are synchronized on the service instance.
 */
package com.sylera.ishow.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;
import com.sylera.ishow.bean.PushEntity;
import com.sylera.ishow.ui.AdsWebViewActivity;
import com.sylera.ishow.ui.AnchorInfoActivity;
import com.sylera.ishow.ui.GiftActivity;
import com.sylera.ishow.ui.LiveRoomActivity;
import com.sylera.ishow.ui.MainActivity;
import com.sylera.ishow.ui.PayWebViewActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.qunxing.meimei.R;

/**
 * 推送服务
 */
public class PushService extends Service {
	/**
	 * Default broker address and port; onCreate replaces them with the ps_h and ps_p preference
	 * values when those are stored.
	 */
	public static String host = "203.0.113.10";
	public static String clientId = "TEST";
	public static int port = 49700;
	static com.ibm.mqtt.MqttPersistence mqttClient = null;
	static boolean cleanSession = true;
	static short keepAliveSeconds = 300;

	boolean firstRun = true;

	static int[] retryCounters = new int[1];
	static int retryAttempts = 0;
	static boolean connectionLost = false;

	public static String actionPrefix = "pushdemo";
	/**
	 * These action strings are built from actionPrefix when the class initialises, so later
	 * assignments to actionPrefix do not change them.
	 */
	private static final String actionStart = actionPrefix + ".START";
	private static final String actionStop = actionPrefix + ".STOP";
	private static final String actionKeepAlive = actionPrefix + ".KEEP_ALIVE";
	private static final String actionReconnect = actionPrefix + ".RECONNECT";

	private static final Class[] startStopArgTypes = new Class[] { int.class,
			Notification.class };
	private static final Class[] booleanArgTypes = new Class[] { boolean.class };

	private Object[] startArgs = new Object[2];
	private Object[] singleArgs = new Object[1];

	private BroadcastReceiver connectivityReceiver = new ReconnectReceiver(this);

	private ConnectivityManager connectivityManager;
	private NotificationManager notificationManager;

	public static String appName = "在线视频";

	private LogFile log;
	long startTime;

	public static void start2(Context context) {
		appName = context.getResources().getString(R.string.app_name);
		Intent intent = new Intent(context, PushService.class);
		intent.setAction(actionStart);
		context.startService(intent);
	}

	/**
	 * Writes to logcat at error level when an exception is given and at info level otherwise. It
	 * also appends the message to the log file if that file was opened, ignoring any write error.
	 */
	final void log(String message, Throwable e) {
		if (e != null) {
			Log.e("ShowPushService", message, e);

		} else {
			Log.i("ShowPushService", message);
		}

		if (log != null) {
			try {
				log.println(message);
			} catch (IOException ioe) {
			}
		}
	}

	private boolean started;
	SharedPreferences prefs;
	PushConnection connection;

	/**
	 * Commits the isStarted preference before updating the field, so isStarted() and started agree
	 * once this returns.
	 */
	void setStarted(boolean pushEnabled) {
		SharedPreferences.Editor spe = prefs.edit();
		spe.putBoolean("isStarted", pushEnabled).commit();

		this.started = pushEnabled;
	}

	public static void stop(Context ctx) {
		Intent i = new Intent(ctx, PushService.class);
		i.setAction(actionStop);
		ctx.startService(i);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	void logMessage(String message) {
		// No-op.
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The service is put in the foreground with an empty notification before any other setup
		// runs.
		startForeground(0, new Notification());

		logMessage("Creating service");
		startTime = System.currentTimeMillis();

		// Open log
		try {
			log = new LogFile();
			logMessage("Opened log at " + log.getPath());
		} catch (IOException e) {
			log("Failed to open log", e);
		}

		prefs = getSharedPreferences("ishow_share",
				Context.MODE_APPEND);
		// These assignments overwrite the static host and port, so stored preference values win
		// over the defaults for every later connect.
		host = prefs.getString("ps_h", host);
		port = prefs.getInt("ps_p", port);

		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// If our process was reaped by the system for any reason we need
		// to restore our state with merely a call to onCreate. We record
		// the last "started" value and restore it here if necessary.
		handleCrashedService();
	}

	// This method does any necessary clean-up need in case the service has been
	// destroyed by the system
	// and then restarted
	private void handleCrashedService() {
		// isStarted reads the persisted flag, not the started field, which is still false in a
		// freshly created instance.
		if (isStarted() == true) {
			logMessage("Handling crashed service...");

			// Remove the unnecessary pending alarms
			cancelKeepAlive();

			// Register the broadcast receiver and connect
			startConnection();
		}
	}

	@Override
	public void onDestroy() {
		logMessage("Service destroyed (started=" + started + ")");

		// Stop the services, if it has been started
		if (started == true) {
			stopConnection();
		}

		try {
			if (log != null)
				log.close();
		} catch (IOException e) {
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each known action maps to one step. An unknown action does nothing, and RECONNECT is
		// ignored while no network is connected.
		logMessage("Service started with intent=" + intent);

		// Do an appropriate action based on the intent.
		if (intent.getAction().equals(actionStop) == true) {
			stopConnection();
			this.stopSelf();
		} else if (intent.getAction().equals(actionStart) == true) {
			startConnection();
		} else if (intent.getAction().equals(actionKeepAlive) == true) {
			keepAlive();
		} else if (intent.getAction().equals(actionReconnect) == true) {
			if (isNetworkConnected()) {
				reconnectIfNecessary();
			}
		}

		// Asks the system to recreate the service and redeliver the last intent if its process is
		// killed.
		return START_REDELIVER_INTENT;
	}

	public boolean isStarted() {
		return prefs.getBoolean("isStarted", false);
	}

	// register a broadcast receiver listening to connectivity change
	private synchronized void startConnection() {
		logMessage("Starting service...");
		connect();
		// connect() returns after starting a thread, so the receiver is registered while the
		// connection may still be in progress.
		registerReceiver(connectivityReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	// Unregister receiver, cancel any reconnection attempts and disconnect.
	private synchronized void stopConnection() {
		// Returns early when not started, so a repeated STOP only logs.
		if (started == false) {
			logMessage("Attempt to stop connection not active.");
			return;
		} else {
			setStarted(false);

			// Kill any existing reconnectors
			try {
				// Unregistering a receiver that is not registered throws, and that exception is
				// swallowed here.
				unregisterReceiver(connectivityReceiver);
			} catch (Exception e) {

			}

			// Cancel reconnections
			cancelReconnect();

			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}
	}

	private synchronized void connect() {
		logMessage("Connecting...");

		// Without a stored deviceID nothing connects, and this method schedules no retry.
		String deviceID = prefs.getString("deviceID", null);

		logMessage("Connecting..." + deviceID);

		if (deviceID == null) {
			logMessage("Device ID not found.");
		} else {
			new Thread(new ConnectRunnable(this, deviceID)).start();
		}
	}

	private synchronized void keepAlive() {
		if (!started || connection == null) {
			return;
		}

		try {
			// On MqttException the connection is discarded and set to null, which lets a later
			// reconnectIfNecessary call connect again; the pending reconnect alarm is also
			// cancelled.
			connection.sendKeepAlive();

		} catch (com.ibm.mqtt.MqttException ex) {
			log("MqttException: "
					+ (ex.getMessage() != null ? ex.getMessage() : "NULL"), ex);

			connection.disconnect();
			connection = null;
			cancelReconnect();
		}
	}

	final synchronized void reconnectIfNecessary() {
		logMessage("reconnectIfNecessary mStarte=" + started + "mConnection=="
				+ connection);
		// Connects only when the service is started and has no connection, so it does nothing
		// while a connection exists or after STOP.
		if (started == true && connection == null) {
			logMessage("Reconnecting...");
			connect();
		}
	}

	final void scheduleKeepAlive() {
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(actionKeepAlive);
		// The class, the action and request code 0 match those built in cancelKeepAlive, which is
		// what lets that cancel find this alarm.
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// A wakeup alarm that fires 300 seconds from now and then every 300 seconds.
		am.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + 300 * 1000L,
				300 * 1000L, pi);
	}

	final void cancelKeepAlive() {
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(actionKeepAlive);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
	}

	/**
	 * Backs off by a factor of four while less than the stored interval has passed since
	 * startTime. With a stored 10 s and startTime 3 s ago, the next wait is 40 s, and repeated
	 * quick retries give 160 s, 640 s and then the 30-minute cap. Once the elapsed time reaches
	 * the stored interval, the wait resets to 10 s.
	 */
	public void scheduleReconnect(long startTime) {
		// the last retry interval
		long interval = prefs.getLong("retryInterval", 1000 * 10);

		// Calculate the elapsed time since the start
		long now = System.currentTimeMillis();
		long elapsed = now - startTime;

		// Set an appropriate interval based on the elapsed time since start
		if (elapsed < interval) {
			interval = Math.min(interval * 4, 1000 * 60 * 30);
		} else {
			interval = 1000 * 10;
		}

		logMessage("Rescheduling connection in " + interval + "ms.");

		// Save the new internval
		SharedPreferences.Editor spe = prefs.edit();
		// The new interval is stored so that the next call compares the elapsed time against it.
		spe.putLong("retryInterval", interval).commit();

		// Schedule a reconnect using the alarm manager.
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(actionReconnect);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// A one-shot wakeup alarm; a later call replaces a still-pending one because the
		// PendingIntent matches.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, now + interval, pi);
	}

	public void cancelReconnect() {
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(actionReconnect);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(pi);
	}

	@TargetApi(16)
	public void showNotification(String text) {

		System.out.println("PushService.showNotification()==" + text);
		TaskStackBuilder stackBuilder = null;
		Intent resultIntent = null;
		JSONObject obj = null;
		try {
			// Text that is not valid JSON is dropped without any notification.
			obj = new JSONObject(text);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		PushEntity pushText = new Gson().fromJson(obj.toString(),
				PushEntity.class);

		Notification n = new Notification();

		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		n.flags |= Notification.FLAG_AUTO_CANCEL;

		n.ledARGB = 0xff00ff00;
		n.ledOnMS = 300;
		n.ledOffMS = 1000;
		n.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;

		n.icon = R.drawable.icon;
		n.priority = Notification.PRIORITY_MAX;
		n.when = System.currentTimeMillis();

		stackBuilder = TaskStackBuilder.create(this);

		// The push type picks the target screen and its extras; types outside 1 to 8 return
		// without notifying.
		switch (pushText.getType()) {
		case 1:
			stackBuilder.addParentStack(LiveRoomActivity.class);
			resultIntent = new Intent(this, LiveRoomActivity.class);
			resultIntent
					.putExtra("anchorid", pushText.getRoom_user_id());
			stackBuilder.addNextIntent(resultIntent);
			break;
		case 2:
			stackBuilder.addParentStack(MainActivity.class);
			resultIntent = new Intent(this, MainActivity.class);
			stackBuilder.addNextIntent(resultIntent);
			break;
		case 3:
			stackBuilder.addParentStack(AdsWebViewActivity.class);
			resultIntent = new Intent(this, AdsWebViewActivity.class);
			resultIntent.putExtra("titleName", pushText.getTitle());
			resultIntent.putExtra("url", pushText.getUrl());
			stackBuilder.addNextIntent(resultIntent);
			break;
		case 4:
			stackBuilder.addParentStack(PayWebViewActivity.class);
			resultIntent = new Intent(this, PayWebViewActivity.class);
			stackBuilder.addNextIntent(resultIntent);

			break;
		case 5:
			stackBuilder.addParentStack(GiftActivity.class);
			resultIntent = new Intent(this, GiftActivity.class);
			stackBuilder.addNextIntent(resultIntent);

			break;
		case 6:
			stackBuilder.addParentStack(MainActivity.class);
			resultIntent = new Intent(this, MainActivity.class);
			resultIntent.putExtra("common_key", pushText.getType());
			stackBuilder.addNextIntent(resultIntent);

			break;
		case 7:
			stackBuilder.addParentStack(AnchorInfoActivity.class);
			resultIntent = new Intent(this, AnchorInfoActivity.class);
			resultIntent.putExtra("common_key", pushText.getRoom_user_id());
			stackBuilder.addNextIntent(resultIntent);

			break;
		case 8:
			stackBuilder.addParentStack(GiftActivity.class);
			resultIntent = new Intent(this, GiftActivity.class);
			resultIntent.putExtra("common_key", pushText.getType());
			stackBuilder.addNextIntent(resultIntent);

			break;
		default:
			return;
		}

		// The uptime in milliseconds serves as both the PendingIntent request code and the
		// notification id. Each push therefore gets its own notification and its own PendingIntent
		// extras instead of updating the previous one.
		int requestID = (int) SystemClock.uptimeMillis();
		PendingIntent pendingIntent = null;
		// From API 16 the stack builder supplies a back stack of parent activities; earlier
		// versions open only the target activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			pendingIntent = stackBuilder.getPendingIntent(requestID,
					PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			pendingIntent = PendingIntent.getActivity(this, requestID,
					resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		n.setLatestEventInfo(this, appName, pushText.getText(),
				pendingIntent);

		notificationManager.notify(requestID, n);
	}

	public boolean isNetworkConnected() {
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network counts as not connected.
		return activeNetworkInfo == null ? false
				: activeNetworkInfo.isConnected();
	}

}
