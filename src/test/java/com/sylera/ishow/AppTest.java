package com.sylera.ishow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.sylera.ishow.ui.LoginActivity;
import com.sylera.ishow.ui.LogoActivity;
import com.sylera.ishow.ui.MainActivity;
import com.sylera.ishow.ui.WoleApplication;
import com.sylera.ishow.util.AppPreferences;
import com.sylera.ishow.util.DialogUtils;
import com.sylera.ishow.util.GiftManager;

import java.io.File;
import java.lang.reflect.Field;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import localserver.Servers;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import tv.qunxing.meimei.R;

/**
 * Base of the job tests: the app runs under the host against the stand-in servers (started
 * in-process, fresh state for each test class), the way a phone runs it.
 */
@RunWith(HttpClientFirstRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServers() throws IOException {
		// as on a phone, the process has a last handler of uncaught errors (the app's hands on to it)
		if (Thread.getDefaultUncaughtExceptionHandler() == null) {
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread t, Throwable e) {
					System.err.println("uncaught in " + t.getName());
					e.printStackTrace();
				}
			});
		}
		Servers.start();
	}

	@AfterClass
	public static void stopServers() {
		Servers.stop();
	}

	/** The app keeps the logged-in user in a file outside its sandbox: start logged out. */
	@Before
	public void forgetSavedUser() {
		new File("/mnt/sdcard/meimeimm/user").delete();
		// a phone has its shared storage there (the app makes only its own folder in it)
		new File("/mnt/sdcard").mkdirs();
	}

	/**
	 * Each test is a new process on a phone: the app's singletons that hold an earlier test's
	 * context, preferences or dialog start empty again.
	 */
	@Before
	public void startAsANewProcess() throws Exception {
		clearStatic(AppPreferences.class, "instance");
		clearStatic(GiftManager.class, "instance");
		clearStatic(DialogUtils.class, "progressDialog");
		clearStatic(MainActivity.class, "instance");
	}

	/** This test's screens, each with its stage: 0 created or stopped, 1 started or paused, 2 resumed. */
	private final Map<Activity, Integer> screens = new LinkedHashMap<Activity, Integer>();

	@Before
	public void followScreens() {
		app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle state) {
				screens.put(a, 0);
			}

			public void onActivityStarted(Activity a) {
				screens.put(a, 1);
			}

			public void onActivityResumed(Activity a) {
				screens.put(a, 2);
			}

			public void onActivityPaused(Activity a) {
				screens.put(a, 1);
			}

			public void onActivityStopped(Activity a) {
				screens.put(a, 0);
			}

			public void onActivitySaveInstanceState(Activity a, Bundle state) {
			}

			public void onActivityDestroyed(Activity a) {
				screens.remove(a);
			}
		});
	}

	/**
	 * The process ends, as on a phone, leaving nothing to the next test: the requests still in
	 * flight answer first, to the screens that sent them, then the screens are destroyed (their
	 * timers and connections end with them).
	 */
	@After
	public void endProcess() {
		waitUntil("the app's requests to end", new Callable<Boolean>() {
			public Boolean call() {
				return AjaxCallback.getActiveCount() == 0 && Looper.getMainLooper().getQueue().isIdle();
			}
		});
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		List<Activity> open = new ArrayList<Activity>(screens.keySet());
		for (int i = open.size() - 1; i >= 0; i--) {
			Activity a = open.get(i);
			if (screens.get(a) == 2) {
				instrumentation.callActivityOnPause(a);
			}
			if (screens.get(a) == 1) {
				instrumentation.callActivityOnStop(a);
			}
			instrumentation.callActivityOnDestroy(a);
		}
	}

	private static void clearStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	protected static WoleApplication app() {
		return (WoleApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs the main looper, with the app's background requests and timers, until the condition
	 * holds; fails after 15 s.
	 */
	protected static void waitUntil(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!Boolean.TRUE.equals(condition.call())) {
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for " + what);
				}
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
	}

	/** Waits until the latest toast reads the text. */
	protected static void waitForToast(final String text) {
		waitUntil("the toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The photo of the anchor with that nickname in a home-list row below v, or null. */
	protected static View photoOf(View v, String nickname) {
		if (!(v instanceof ViewGroup)) {
			return null;
		}
		ViewGroup g = (ViewGroup) v;
		for (int i = 0; i < g.getChildCount(); i++) {
			View p = photoOf(g.getChildAt(i), nickname);
			if (p != null) {
				return p;
			}
		}
		int[][] items = { { R.id.tv_item_name, R.id.iv_item_photo }, { R.id.tv_item2_name, R.id.iv_item2_photo },
				{ R.id.tv_item3_name, R.id.iv_item3_photo } };
		for (int[] item : items) {
			View name = g.findViewById(item[0]);
			if (name instanceof TextView && ((TextView) name).getText().toString().equals(nickname)) {
				return g.findViewById(item[1]);
			}
		}
		return null;
	}

	/** Lets the main looper and the background requests run for the given time. */
	protected static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The next activity that the given one started, or null. */
	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts the activity that the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The start: the launcher activity, its splash, then the screen it opens. */
	protected static MainActivity startApp() {
		final Activity logo = Robolectric.buildActivity(LogoActivity.class,
				app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup().get();
		final Intent[] next = new Intent[1];
		waitUntil("the splash to open the next screen", new Callable<Boolean>() {
			public Boolean call() {
				next[0] = nextStarted(logo);
				return next[0] != null;
			}
		});
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		return launch(next[0]);
	}

	/** Logs in through the login screen, as a user does; returns when the app holds the user. */
	protected static void login(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.userName_et)).setText(name);
		((TextView) login.findViewById(R.id.password_et)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		waitUntil("the login", new Callable<Boolean>() {
			public Boolean call() {
				return app().getCurrentUser() != null;
			}
		});
		assertNotNull(app().getCurrentUser().getUser_hex());
	}
}
