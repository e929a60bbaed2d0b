package com.sylera.ishow.ui;

import static com.sylera.ishow.ui.RewardJobsTest.fetch;
import static com.sylera.ishow.ui.RewardJobsTest.js;
import static com.sylera.ishow.ui.RewardJobsTest.loaded;
import static com.sylera.ishow.ui.RewardJobsTest.waitForDialog;
import static com.sylera.ishow.ui.RewardJobsTest.waitForToastContaining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.sylera.ishow.AppTest;
import com.sylera.ishow.bean.Announcement;
import com.sylera.ishow.bean.GiftType;
import com.sylera.ishow.service.PushService;
import com.sylera.ishow.service.UpdateService;
import com.sylera.ishow.util.AppPreferences;
import com.sylera.ishow.util.GiftManager;
import com.sylera.ishow.view.BaseJsObject;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.Mosquitto;
import localserver.Servers;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import tv.qunxing.meimei.R;

/**
 * The compat and update downloads, the unread dot, help, settings, feedback, the in-app web page
 * and its bridge, push, the network and crash handlers, and the screens nothing opens. A WebView runs no script here: a test fetches the page
 * it was given and calls the bridge objects as the page's script does.
 */
public class SystemJobsTest extends AppTest {

	/** Logs in from 我的 as a user does; the main screen gets the login screen's result. */
	private static void loginFromMain(MainActivity main, String name, String password) {
		main.findViewById(R.id.mine_ll).performClick();
		Intent toLogin = nextStarted(main);
		final LoginActivity login = launch(toLogin);
		((TextView) login.findViewById(R.id.userName_et)).setText(name);
		((TextView) login.findViewById(R.id.password_et)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		waitUntil("the login", new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
	}

	/** Opens an entry of the sliding menu (0 首页 … 5 设置, 6 帮助). */
	private static void menu(MainActivity main, int entry) {
		main.findViewById(R.id.left_menu_icon).performClick();
		settle(100);
		ListView menu = (ListView) main.findViewById(R.id.slide_menu_list);
		menu.performItemClick(menu.getChildAt(entry), entry, entry);
		settle(100);
	}

	private static int drawable(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** Libraries that don't load lead to the compatible version's download and install. */
	@Test
	public void splashDownloadsTheCompatibleVersionWhenItsLibrariesFail() throws Exception {
		// on a phone whose CPU the native libraries don't fit, loading them fails
		Field failed = LogoActivity.class.getDeclaredField("libLoadFailed");
		failed.setAccessible(true);
		failed.setBoolean(null, true);
		try {
			LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
			waitForDialog("请下载使用兼容版本").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			settle(100);
			assertTrue(logo.isFinishing());
			Robolectric.buildService(UpdateService.class, startedService(UpdateService.class)).create()
					.startCommand(0, 1);
			// the download shows its progress (the main looper, which ends it, is not run meanwhile)
			final NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
			for (long end = System.currentTimeMillis() + 15000; shadowOf(nm).getAllNotifications().isEmpty();) {
				assertTrue("no download notification", System.currentTimeMillis() < end);
				Thread.sleep(20);
			}
			assertTrue(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString()
					.endsWith("正在更新中"));
			// then offers to install what the server sent
			final Intent[] install = new Intent[1];
			waitUntil("the installer", new Callable<Boolean>() {
				public Boolean call() {
					install[0] = shadowOf(app()).getNextStartedActivity();
					return install[0] != null;
				}
			});
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			FileInputStream apk = new FileInputStream(new File(install[0].getData().getPath()));
			assertEquals('P', apk.read());
			assertEquals('K', apk.read());
			apk.close();
			assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		} finally {
			failed.setBoolean(null, false);
		}
	}

	/**
	 * The start's update check brings the gift and badge tables and offers a newer version:
	 * optional (the download starts from the server's address) or forced (leaving closes the app).
	 */
	@Test
	public void updateCheckOffersTheNewVersionAndRefreshesTheGiftAndBadgeTables() throws Exception {
		Servers.offerVersionForTest("2", false);
		try {
			MainActivity main = startApp();
			AlertDialog offer = waitForDialog("发现新版本，是否进行更新?");
			waitUntil("the gift table", new Callable<Boolean>() {
				public Boolean call() {
					return !GiftManager.getInstance(null).getGiftClassifies().isEmpty();
				}
			});
			GiftType first = GiftManager.getInstance(null).getGiftClassifies().get(0);
			assertEquals("热门", first.getName());
			assertEquals(Integer.valueOf(5), app().getFaceMap().get("b"));
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			settle(100);
			startedService(UpdateService.class);
			assertEquals("http://www.showapp.example/index.php?action=Phone/Android&do=DownloadApp",
					AppPreferences.getInstance(main).getDownloadUrl());
			assertFalse(main.isFinishing());

			Servers.offerVersionForTest("2", true);
			MainActivity again = startApp();
			AlertDialog forced = waitForDialog("发现新版本，需要更新后才能使用");
			assertFalse(shadowOf(forced).isCancelable());
			forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			settle(100);
			assertTrue(again.isFinishing());
		} finally {
			Servers.offerVersionForTest("1", false);
		}
	}

	/**
	 * The unread dot of 我的 is lit while the inbox has unread messages, out once it is
	 * read; a start shows what its unread check replies.
	 */
	@Test
	public void unreadDotGoesOutOnceTheInboxIsRead() {
		final MainActivity main = startApp();
		loginFromMain(main, "demo", "demo123");
		waitUntil("the unread dot", new Callable<Boolean>() {
			public Boolean call() {
				return drawable((ImageView) main.findViewById(R.id.msg_icon)) == R.drawable.my_notice_icon_on;
			}
		});
		main.findViewById(R.id.message_ll).performClick();
		Intent inbox = nextStarted(main);
		MessageActivity messages = launch(inbox);
		RewardJobsTest.waitForRow(
				((PullToRefreshListView) messages.findViewById(R.id.pull_to_refresh_lv)).getRefreshableView(), "欢迎来到秀场");
		shadowOf(main).receiveResult(inbox, 0, null);
		assertEquals(R.drawable.my_notice_icon_off, drawable((ImageView) main.findViewById(R.id.msg_icon)));
		// the next start (the saved user, lit at login) checks for unread messages: none turns
		// the dot off; after a new message the start after lights it
		waitForNoticeIcon(startApp(), R.drawable.my_notice_icon_off);
		Servers.messageForTest("demo", "周末活动");
		waitForNoticeIcon(startApp(), R.drawable.my_notice_icon_on);
	}

	private static void waitForNoticeIcon(final MainActivity main, final int icon) {
		waitUntil("the unread dot " + icon, new Callable<Boolean>() {
			public Boolean call() {
				return drawable((ImageView) main.findViewById(R.id.msg_icon)) == icon;
			}
		});
	}

	/** 帮助 shows the server's topics; its `help` bridge opens a topic and the QQ chat. */
	@Test
	public void helpShowsTopicsAndItsBridgeOpensATopicAndTheQqChat() {
		MainActivity main = startApp();
		menu(main, 6);
		WebView web = (WebView) main.findViewById(R.id.help_webview);
		String page = fetch(loaded(web), null);
		assertTrue(page, page.contains("如何充值？"));
		js(web, "help", "openview", "pay");
		assertTrue(fetch(shadowOf(web).getLastLoadedUrl(), null).contains("选择金额后用支付宝或微信支付"));
		// customer service: the QQ stand-in has no QQ app to open
		Matcher qq = Pattern.compile("help\\.openqq\\('(\\d+)'\\)").matcher(page);
		assertTrue(qq.find());
		js(web, "help", "openqq", qq.group(1));
		waitForToastContaining("抱歉，联系客服出现了错误");
	}

	/** The switches are kept, and the next start (MainActivity) hands them to the room. */
	@Test
	public void settingsAreKeptForTheNextStart() {
		MainActivity main = startApp();
		menu(main, 5);
		int[] ids = { R.id.setting_gift_cb, R.id.setting_notice_cb, R.id.setting_vibrator_cb, R.id.setting_sound_cb };
		for (int id : ids) {
			main.findViewById(id).performClick();
		}
		assertEquals(0, app().getGiftAnimSetting());
		SharedPreferences prefs = app().getSharedPreferences("ishow_share", Context.MODE_PRIVATE);
		assertEquals(0, prefs.getInt("ShowNotice", 1));
		assertEquals(1, prefs.getInt("ShowVibrator", 0));
		assertEquals(1, prefs.getInt("ShowSound", 0));

		app().setShowGift(1); // a new process starts with the default
		MainActivity again = startApp();
		assertEquals(0, app().getGiftAnimSetting());
		menu(again, 5);
		boolean[] checked = { false, false, true, true };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(checked[i], ((CheckBox) again.currentFragment.getView().findViewById(ids[i])).isChecked());
		}
	}

	/** Feedback, reached from the help page's `command.comment()`; empty text is refused. */
	@Test
	public void feedbackFromTheHelpPageReachesTheServer() {
		MainActivity main = startApp();
		menu(main, 6);
		WebView web = (WebView) main.findViewById(R.id.help_webview);
		assertTrue(fetch(loaded(web), null).contains("javascript:command.comment()"));
		js(web, "command", "comment");
		FeedbackActivity feedback = launch(nextStarted(main));
		feedback.findViewById(R.id.submit_tv).performClick();
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(Servers.lastFeedbackForTest("content"));

		((TextView) feedback.findViewById(R.id.feedback_et)).setText("直播有时卡顿");
		((TextView) feedback.findViewById(R.id.qq_et)).setText("12345");
		feedback.findViewById(R.id.submit_tv).performClick();
		waitForToastContaining("谢谢您的意见反馈");
		assertTrue(feedback.isFinishing());
		assertTrue(Servers.lastFeedbackForTest("content").startsWith("直播有时卡顿——用户QQ：12345"));
		assertEquals("10", Servers.lastFeedbackForTest("atype"));
	}

	/**
	 * The in-app web page (as a push or an ad opens it) and its `command` bridge:
	 * a dialog whose button runs the page's script, the anchor zone, the about screen.
	 */
	@Test
	public void inAppWebPageAndItsCommandBridge() {
		startApp();
		String url = "http://www.liveshow.example/index.php?action=Phone/Android&do=help";
		AdsWebViewActivity page = launch(new Intent(app(), AdsWebViewActivity.class).putExtra("titleName", "活动")
				.putExtra("url", url));
		assertEquals("活动", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
		WebView web = (WebView) page.findViewById(R.id.ads_webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		BaseJsObject command = (BaseJsObject) shadowOf(web).getJavascriptInterface("command");
		assertFalse(command.isLoginUser());

		command.alertOption("确定领取奖励吗？", "claim()");
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定领取奖励吗？", ((TextView) asked.findViewById(R.id.tips_tv)).getText().toString());
		asked.findViewById(R.id.user_ok_btn).performClick();
		settle(100);
		assertEquals("javascript:claim()", shadowOf(web).getLastLoadedUrl());

		command.zone("10001");
		Intent zone = nextStarted(page);
		assertEquals(AnchorInfoActivity.class.getName(), zone.getComponent().getClassName());
		assertEquals("10001", zone.getStringExtra("common_key"));
		command.about();
		AboutActivity about = launch(nextStarted(page));
		assertEquals(about.getString(R.string.app_name) + " V1.0",
				((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());
	}

	/** The network receiver tells the shown screen that the network is gone. */
	@Test
	public void lostNetworkIsToldToTheShownScreen() {
		MainActivity main = startApp();
		menu(main, 1); // 同城: nothing is listed before a location fix
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), main);
		assertEquals(main.getString(R.string.str_network_error_none), ShadowToast.getTextOfLatestToast());
		assertTrue(main.currentFragment.getView().findViewById(R.id.retry_load_ll).isShown());
	}

	/** The crash handler logs an uncaught error (then hands it to the process's handler). */
	@Test
	public void crashHandlerLogsAnUncaughtError() throws Exception {
		Thread crashing = new Thread(new Runnable() {
			public void run() {
				throw new IllegalStateException("测试崩溃");
			}
		});
		crashing.start();
		crashing.join();
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatsTracker")) {
			logged |= item.msg.contains("测试崩溃");
		}
		assertTrue(logged);
	}

	/** NoticeActivity, AnnouncementActivity and WebActivity, which nothing opens, from their intents. */
	@Test
	public void screensNothingOpensRunFromTheirIntents() {
		NoticeActivity notice = launch(new Intent(app(), NoticeActivity.class));
		assertTrue(StartTest.texts(notice.getWindow().getDecorView()).contains(notice.getString(R.string.app_name)));

		ArrayList<Announcement> news = new Gson().fromJson(
				"[{\"title\":\"停机维护\",\"content\":\"今晚两点维护一小时\"},{\"title\":\"新功能\",\"content\":\"可以点歌了\"}]",
				new TypeToken<ArrayList<Announcement>>() {
				}.getType());
		AnnouncementActivity board = launch(new Intent(app(), AnnouncementActivity.class).putExtra("announcements", news));
		ListView list = (ListView) board.findViewById(R.id.announcement_lv);
		shadowOf(list).populateItems();
		assertTrue(StartTest.texts(list).containsAll(Arrays.asList("停机维护", "今晚两点维护一小时", "可以点歌了")));
		board.findViewById(R.id.left).performClick();
		assertTrue(board.isFinishing());

		String url = "http://www.liveshow.example/index.php?action=Phone/Android&do=help";
		WebActivity browser = launch(new Intent(app(), WebActivity.class).putExtra("url", url));
		settle(100);
		WebView web = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(browser.progressDialog.isShowing());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		settle(100);
		assertFalse(browser.progressDialog.isShowing());
		// a link on the page opens in the same screen
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "&type=pay");
		settle(100);
		assertEquals(url + "&type=pay", shadowOf(web).getLastLoadedUrl());
	}

	/** The shown notification with that text (waits for it). */
	private static Notification notification(final String text) {
		final NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		final Notification[] found = new Notification[1];
		waitUntil("the notification " + text, new Callable<Boolean>() {
			public Boolean call() {
				for (Notification n : shadowOf(nm).getAllNotifications()) {
					if (text.equals(String.valueOf(shadowOf(n).getContentText()))) {
						found[0] = n;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** The push service's keep-alive alarm, or null. */
	private static ShadowAlarmManager.ScheduledAlarm keepAlive() {
		AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			if ("pushdemo.KEEP_ALIVE".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				return a;
			}
		}
		return null;
	}

	private static void waitForKeepAlive(final boolean scheduled) {
		waitUntil("the keep-alive " + (scheduled ? "set" : "cancelled"), new Callable<Boolean>() {
			public Boolean call() {
				return (keepAlive() != null) == scheduled;
			}
		});
	}

	/**
	 * Delivers a broadcast to the receivers registered for it, with the screen in front as their
	 * context: Android gives each receiver the screen (or service) that registered it, while the
	 * host would give them all its own base context, which the app's receiver cannot take.
	 */
	private static void broadcast(Intent intent, Context screen) {
		for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
			if (w.intentFilter.matchAction(intent.getAction())) {
				w.broadcastReceiver.onReceive(screen, intent);
			}
		}
		settle(100);
	}

	/** The service the app started next (the system would hand it to the running service). */
	private static Intent startedService(Class<?> service) {
		final Intent[] started = new Intent[1];
		waitUntil("a service start", new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(app()).getNextStartedService();
				return started[0] != null;
			}
		});
		assertEquals(service.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/**
	 * After login the app asks for a push token, the push service connects to the broker
	 * that getPushInfo named and subscribes; each payload type becomes a notification that opens
	 * its screen; the connection is kept alive and comes back after a loss; logout stops it.
	 */
	@Test
	public void pushStartsAfterLoginAndEachPayloadOpensItsScreen() throws Exception {
		Mosquitto.start();
		try {
			// a phone has its ANDROID_ID (the device id the app registers for push)
			Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
			MainActivity main = startApp();
			loginFromMain(main, "demo", "demo123");
			ServiceController<PushService> service = Robolectric.buildService(PushService.class, startedService(PushService.class))
					.create().startCommand(0, 1);
			waitForKeepAlive(true);
			assertEquals(300 * 1000L, keepAlive().getIntervalMs());
			// the broker is the one the server named (getPushInfo), kept for the next start
			assertEquals(System.getProperty("localserver.address", "127.0.0.1"), PushService.host);
			assertEquals(PushService.host, app().getSharedPreferences("ishow_share", 0).getString("ps_h", null));

			Object[][] opens = { { LiveRoomActivity.class, "anchorid", "10001" }, { MainActivity.class, null, null },
					{ AdsWebViewActivity.class, "url", "http://www.liveshow.example/ad.html" },
					{ PayWebViewActivity.class, null, null }, { GiftActivity.class, null, null },
					{ MainActivity.class, "common_key", 6 }, { AnchorInfoActivity.class, "common_key", "10001" },
					{ GiftActivity.class, "common_key", 8 } };
			for (int type = 1; type <= 8; type++) {
				assertEquals(1, Servers.pushToUser("demo", "{\"type\":" + type + ",\"room_user_id\":\"10001\","
						+ "\"title\":\"活动\",\"url\":\"http://www.liveshow.example/ad.html\",\"text\":\"消息" + type + "\"}"));
				Intent[] stack = shadowOf(notification("消息" + type).contentIntent).getSavedIntents();
				Intent open = stack[stack.length - 1];
				assertEquals(((Class<?>) opens[type - 1][0]).getName(), open.getComponent().getClassName());
				if (opens[type - 1][1] != null) {
					assertEquals(opens[type - 1][2], open.getExtras().get((String) opens[type - 1][1]));
				}
			}

			// keep-alive: the alarm's intent reaches the service, which pings the broker
			service.withIntent(shadowOf(keepAlive().operation).getSavedIntent()).startCommand(0, 2);
			assertTrue(keepAlive() != null);
			// a lost connection (another client takes the id over) comes back by itself and takes
			// the id back
			final MqttClient other = new MqttClient("tcp://" + PushService.host + ":" + PushService.port,
					PushService.clientId, new MemoryPersistence());
			other.connect();
			waitUntil("the app's client back on", new Callable<Boolean>() {
				public Boolean call() {
					return !other.isConnected();
				}
			});
			other.close();
			waitForKeepAlive(true);
			Servers.pushToUser("demo", "{\"type\":2,\"text\":\"又连上了\"}");
			notification("又连上了");

			// logout stops push
			main.findViewById(R.id.mine_ll).performClick();
			settle(100);
			main.findViewById(R.id.logout_btn).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			service.withIntent(startedService(PushService.class)).startCommand(0, 3);
			waitForKeepAlive(false);
			Servers.pushToUser("demo", "{\"type\":2,\"text\":\"已退出\"}");
			settle(1000);
			for (Notification n : shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
					.getAllNotifications()) {
				assertFalse("已退出".equals(String.valueOf(shadowOf(n).getContentText())));
			}
		} finally {
			Mosquitto.stop();
		}
	}
}
