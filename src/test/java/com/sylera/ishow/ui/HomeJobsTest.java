package com.sylera.ishow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylera.ishow.AppTest;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.ui.fragment.ShakeFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import tv.qunxing.meimei.R;

/** Jobs 5-12 (issue 12): home and discovery. */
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

	/** Pulls the list down and lets go, as a user refreshes it. */
	static void pullDown(View pull) {
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 150; y <= 900; y += 150) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
			System.out.println("PULL " + y + " " + ((PullToRefreshListView) pull).getState() + " header=" + ((PullToRefreshListView) pull).getRefreshableView().getFirstVisiblePosition() + " top=" + ((PullToRefreshListView) pull).getRefreshableView().getChildAt(0).getTop() + " listTop=" + ((PullToRefreshListView) pull).getRefreshableView().getTop() + " enabled=" + ((PullToRefreshListView) pull).isPullToRefreshEnabled() + " mode=" + ((PullToRefreshListView) pull).getMode() + " h=" + pull.getHeight() + " pad=" + pull.getPaddingTop());
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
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
		ListAdapter first = home.getAdapter();
		pullDown(pull);
		waitUntil("the refreshed list", new Callable<Boolean>() {
			public Boolean call() {
				return home.getAdapter() != first;
			}
		});
		home.setSelection(home.getAdapter().getCount() - 1);
		waitForTexts(home, "人气星天地");
		shown(home, R.id.iv_item_photo).performClick();
		// TODO which
		System.out.println("ROOM " + roomOf(nextStarted(main)));
	}
}
