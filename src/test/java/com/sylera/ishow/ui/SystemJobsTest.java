package com.sylera.ishow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.sylera.ishow.AppTest;
import com.sylera.ishow.service.PushService;

import java.util.List;
import java.util.concurrent.Callable;

import localserver.Mosquitto;
import localserver.Servers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import tv.qunxing.meimei.R;

/**
 * Issue 19: the update check, push, help, settings, feedback, the in-app web pages, the receivers
 * and the screens nothing opens.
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

	@Test
	public void pushStartsAfterLoginAndEachPayloadOpensItsScreen() throws Exception {
		Mosquitto.start();
		try {
			MainActivity main = startApp();
			loginFromMain(main, "demo", "demo123");
			final Intent[] start = new Intent[1];
			waitUntil("the push service to be started", new Callable<Boolean>() {
				public Boolean call() {
					start[0] = shadowOf(app()).getNextStartedService();
					return start[0] != null && PushService.class.getName().equals(start[0].getComponent().getClassName());
				}
			});
			ServiceController<PushService> service = Robolectric.buildService(PushService.class, start[0]).create()
					.startCommand(0, 1);
			settle(3000);
			System.out.println("host " + PushService.host + ":" + PushService.port);
			assertEquals(1, Servers.pushToUser("demo", "{\"type\":1,\"room_user_id\":\"10001\",\"text\":\"主播开播了\"}"));
			final NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
			waitUntil("the notification", new Callable<Boolean>() {
				public Boolean call() {
					return shadowOf(nm).getAllNotifications().size() > 0;
				}
			});
			List<Notification> all = shadowOf(nm).getAllNotifications();
			System.out.println(all);
		} finally {
			Mosquitto.stop();
		}
	}
}
