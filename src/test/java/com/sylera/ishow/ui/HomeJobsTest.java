package com.sylera.ishow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylera.ishow.AppTest;
import com.sylera.ishow.bean.Anchor;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import tv.qunxing.meimei.R;

/** Home and discovery. */
@Config(qualifiers = "w360dp-h1600dp")
public class HomeJobsTest extends AppTest {

	/** The texts shown in the view, "|" after each. */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView && v.isShown()) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The first shown view with the id inside root. */
	static View shown(View root, int id) {
		if (root.getId() == id && root.isShown()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = shown(((ViewGroup) root).getChildAt(i), id);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** The first shown TextView with the text inside root. */
	static TextView withText(View root, String text) {
		if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Waits until the view shows the texts in this order. */
	static void waitForTexts(final View v, final String... inOrder) {
		try {
			waitTexts(v, inOrder);
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + "; shown: " + texts(v));
		}
	}

	static void waitTexts(final View v, final String... inOrder) {
		waitUntil(java.util.Arrays.toString(inOrder) + " on screen", new Callable<Boolean>() {
			public Boolean call() {
				String all = texts(v);
				int at = 0;
				for (String t : inOrder) {
					at = all.indexOf(t + "|", at);
					if (at < 0) {
						return false;
					}
				}
				return true;
			}
		});
	}

	/** The anchor that the intent hands to the live room. */
	static String roomOf(Intent intent) {
		assertEquals(LiveRoomActivity.class.getName(), intent.getComponent().getClassName());
		return ((Anchor) intent.getSerializableExtra("anchor")).getNickname();
	}

	/** Scrolls the list until a row shows the text; returns that row or the one offset after it. */
	static View row(ListView list, String text, int offset) {
		for (int p = 0; p < list.getCount(); p++) {
			list.setSelection(p);
			settle(40);
			for (int i = 0; i + offset < list.getChildCount(); i++) {
				if (withText(list.getChildAt(i), text) != null) {
					return list.getChildAt(i + offset);
				}
			}
		}
		throw new AssertionError(text + " not in the list");
	}

	/** The names of the anchors that a two-a-row anchor list shows, joined by ",". */
	static String names(View v) {
		StringBuilder sb = new StringBuilder();
		collectNames(v, sb);
		return sb.length() == 0 ? "" : sb.substring(1);
	}

	private static void collectNames(View v, StringBuilder sb) {
		if ((v.getId() == R.id.tv_item_name || v.getId() == R.id.tv_item2_name) && v.isShown()) {
			sb.append(',').append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectNames(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Waits until the anchor list shows exactly these names. */
	static void waitForNames(final View v, final String names) {
		waitUntil(names + " listed", new Callable<Boolean>() {
			public Boolean call() {
				return names(v).equals(names);
			}
		});
	}

	/** Pulls the list down and lets go, as a user refreshes it. */
	static void pullDown(View pull) {
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 110; y <= 900; y += 10) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
	}

	/** Starts the app in touch mode, as a phone is after the user's tap on the app's icon. */
	static MainActivity startByTouch() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		return startApp();
	}

	/** Picks an item of the sliding menu, as a user does. */
	static void menu(MainActivity main, int position) {
		main.findViewById(R.id.left_menu_icon).performClick();
		settle(100);
		ListView menu = (ListView) main.findViewById(R.id.slide_menu_list);
		menu.performItemClick(menu.getChildAt(position), position, position);
		settle(100);
	}

	@Test
	public void homeFeedShowsSectionsRefreshesAndOpensARoom() {
		MainActivity main = startApp();
		PullToRefreshListView pull = (PullToRefreshListView) shown(main.findViewById(R.id.content), R.id.pull_anchor_listview);
		ListView home = pull.getRefreshableView();
		// the three recommended live anchors by viewers, then each home tag with four of its anchors
		waitForTexts(home, "阿杰", "琳达", "小雨", "新人", "安琪", "婷婷", "朵朵", "大熊", "唱歌", "跳舞");
		// a tap on the carousel's first ad opens that ad's page
		((ViewGroup) shown(home, R.id.ad_viewpager)).getChildAt(0).performClick();
		Intent ad = nextStarted(main);
		assertEquals(AdsWebViewActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("新人主播招募", ad.getStringExtra("titleName"));
		assertEquals("http://www.liveshow.example/index.php?action=Phone/Android&do=help", ad.getStringExtra("url"));
		ListAdapter first = home.getAdapter();
		pullDown(pull);
		waitUntil("the refreshed list", new Callable<Boolean>() {
			public Boolean call() {
				return home.getAdapter() != first;
			}
		});
		// the popular section last: a tap on its first row's second anchor opens that room
		View row = row(home, "人气星天地", 1);
		assertEquals("琳达", ((TextView) row.findViewById(R.id.tv_item2_name)).getText());
		row.findViewById(R.id.iv_item2_photo).performClick();
		assertEquals("琳达", roomOf(nextStarted(main)));
	}

	/** The window shown last (a popup, a dialog). */
	static View popup() {
		settle(100);
		String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
		return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
	}

	/** The home list, once loaded. */
	static ListView home(MainActivity main) {
		ListView home = ((PullToRefreshListView) shown(main.findViewById(R.id.content), R.id.pull_anchor_listview))
				.getRefreshableView();
		waitForTexts(home, "新人");
		return home;
	}

	@Test
	public void recommendedTopListOpensFromTheHomeBanner() {
		MainActivity main = startApp();
		shown(home(main), R.id.woxiu_recommend_iv).performClick();
		Activity top = launch(nextStarted(main));
		assertEquals("美美推荐", ((TextView) top.findViewById(R.id.title_tv)).getText());
		// the recommended anchors, live ones first by viewers
		waitForNames(top.findViewById(R.id.pull_anchor_listview), "阿杰,琳达,小雨,米粒,安琪,小鹿,老王");
	}

	@Test
	public void tagMoreListsTheTagsAnchors() {
		MainActivity main = startApp();
		ListView home = home(main);
		row(home, "唱歌", 0).findViewById(R.id.home_tag_main_ll).performClick();
		Activity tag = launch(nextStarted(main));
		assertEquals("唱歌", ((TextView) tag.findViewById(R.id.title_tv)).getText());
		waitForNames(tag.findViewById(R.id.pull_anchor_listview), "阿杰,琳达,小雨,朵朵");
	}

	@Test
	public void starCategoriesListTheirAnchors() {
		MainActivity main = startApp();
		main.findViewById(R.id.star_level_ll).performClick();
		View star = main.getSupportFragmentManager().findFragmentByTag("starlevel").getView();
		waitForTexts(star, "全部", "唱歌", "跳舞", "好声音", "阿杰", "琳达", "小雨", "米粒");
		withText(star, "跳舞").performClick();
		waitForNames(star.findViewById(R.id.pull_anchor_listview), "琳达,米粒,安琪,小鹿");
	}

	@Test
	public void rankingsByPeriodAndWeeklyGiftStars() {
		MainActivity main = startApp();
		menu(main, 4);
		View rank = main.getSupportFragmentManager().findFragmentByTag("starRank").getView();
		// anchors by beans received in the last day, then in the last week
		waitForTexts(rank, "明星礼物榜", "小雨", "5000", "阿杰", "500");
		rank.findViewById(R.id.btn_rank2).performClick();
		waitForTexts(rank, "阿杰", "10500", "小雨", "6000");
		// this week's gift stars, by value
		rank.findViewById(R.id.title_tv).performClick();
		ListView titles = (ListView) popup().findViewById(R.id.simple_list);
		titles.performItemClick(titles.getChildAt(3), 3, 3);
		rank.findViewById(R.id.btn_rank3).performClick();
		// the first place shows the rank icon, the others their number
		waitForTexts(rank, "本周礼物之星", "阿杰", "游艇", "2", "小雨", "跑车", "3", "小雨", "蛋糕");
	}

	@Test
	@Config(qualifiers = "w360dp-h320dp")
	public void sameCityFromTheLocationThenAPickedProvince() {
		BDLocation here = new BDLocation();
		here.setAddrStr("中国广东省广州市天河区");
		LocationClient.setLocationForTest(here);
		try {
			MainActivity main = startApp();
			menu(main, 1);
			View city = main.getSupportFragmentManager().findFragmentByTag("samecity").getView();
			waitForNames(city.findViewById(R.id.pull_anchor_listview), "阿杰,琳达");
			assertEquals("广东", ((TextView) city.findViewById(R.id.city_tv)).getText());
			city.findViewById(R.id.city_header2).performClick();
			Intent pick = nextStarted(main);
			Activity cities = launch(pick);
			ListView list = (ListView) cities.findViewById(R.id.city_lv);
			// the side bar's "H" (8th of its 27 labels, A-Z and 其他) scrolls the provinces to 湖北
			View bar = cities.findViewById(R.id.city_sidebar);
			// the host lays out but draws nothing: draw the bar, as the screen does before a touch
			bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
			float y = bar.getHeight() / 27 * 7.5f;
			long t = SystemClock.uptimeMillis();
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
			settle(100);
			assertEquals("湖北", ((TextView) list.getChildAt(0).findViewById(R.id.tv_city_name)).getText());
			row(list, "北京", 0).findViewById(R.id.city_name_layout).performClick();
			shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
			waitForNames(city.findViewById(R.id.pull_anchor_listview), "小雨,小鹿");
			assertEquals("北京", ((TextView) city.findViewById(R.id.city_tv)).getText());
		} finally {
			LocationClient.setLocationForTest(null);
		}
	}

	/** Runs the looper and draws the screen (the host draws nothing by itself), so view animations play. */
	static void playAnimations(Activity activity, long millis) {
		View screen = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		for (long t = 0; t < millis; t += 50) {
			settle(50);
			screen.draw(canvas);
		}
	}

	@Test
	public void shakeFindsALiveAnchorToPlayAndFollow() {
		SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		MainActivity main = startByTouch();
		menu(main, 2);
		View shake = main.getSupportFragmentManager().findFragmentByTag("shake").getView();
		// the shake, as the phone's accelerometer reports it
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 20f, 3f, 9.8f }).build());
		final TextView name = (TextView) shake.findViewById(R.id.shake_anchor_name_tv);
		waitUntil("a shaken-up anchor", new Callable<Boolean>() {
			public Boolean call() {
				return name.isShown() && name.getText().length() > 0;
			}
		});
		assertTrue("live: " + name.getText(), "阿杰 琳达 小雨 米粒 安琪 晓峰 婷婷 朵朵 大熊".contains(name.getText()));
		shake.findViewById(R.id.play_ll).performClick();
		assertEquals(name.getText(), roomOf(nextStarted(main)));
		// following needs a login
		shake.findViewById(R.id.shake_follow_ll).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		login("demo", "demo123");
		shake.findViewById(R.id.shake_follow_ll).performClick();
		waitForTexts(shake, "已关注");
	}

	@Test
	public void searchFromTheFindHeader() {
		MainActivity main = startByTouch();
		menu(main, 2);
		TextView box = (TextView) main.findViewById(R.id.search_et);
		box.requestFocus();
		playAnimations(main, 800);
		box.setText("小");
		View results = main.getSupportFragmentManager().findFragmentByTag("search").getView();
		waitForNames(results, "小雨,小鹿");
		box.setText("nobody");
		waitForTexts(results, "没有找到相关主播");
	}
}
