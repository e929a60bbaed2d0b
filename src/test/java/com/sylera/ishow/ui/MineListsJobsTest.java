package com.sylera.ishow.ui;

import static com.sylera.ishow.ui.AccountJobsTest.text;
import static com.sylera.ishow.ui.AccountJobsTest.waitForRow;
import static com.sylera.ishow.ui.AccountJobsTest.waitForShown;
import static com.sylera.ishow.ui.AccountJobsTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylera.ishow.AppTest;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.WoxiuMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import tv.qunxing.meimei.R;

/** Jobs 30–34 and the sent-gift records: the lists under 我的. */
public class MineListsJobsTest extends AppTest {

	/** Logs in, opens 我的 and taps the row; returns the screen it opens. */
	private static <T extends Activity> T openFromMine(String name, String password, int row) {
		MainActivity main = startApp();
		login(name, password);
		main.findViewById(R.id.mine_ll).performClick();
		waitForShown(main, row);
		main.findViewById(row).performClick();
		return launch(nextStarted(main));
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> PullToRefreshBase<T> pullView(Activity a, int id) {
		return (PullToRefreshBase<T>) a.findViewById(id);
	}

	/** The user pulls the list down (dy > 0) or up (dy < 0) and lets go. */
	static void pull(PullToRefreshBase<?> view, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2, y = view.getHeight() / 2;
		System.out.println("DBG down " + view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0)));
		for (int i = 1; i <= 8; i++) {
			System.out.println("DBG move " + view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 8, 0)) + " " + view.getState());
		}
		System.out.println("DBG before up " + view.getState() + " " + dbgReady(view));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	static Object dbgReady(Object v) {
		try {
			java.lang.reflect.Method m = PullToRefreshBase.class.getDeclaredMethod("isReadyForPull");
			m.setAccessible(true);
			java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mTouchSlop");
			f.setAccessible(true);
			java.lang.reflect.Method h = PullToRefreshBase.class.getDeclaredMethod("getHeaderSize");
			h.setAccessible(true);
			return m.invoke(v) + " slop " + f.get(v) + " header " + h.invoke(v);
		} catch (Exception e) {
			return e;
		}
	}

	/** Waits until the list shows no row with the text. */
	static void waitForNoRow(final ViewGroup list, final String text) {
		waitUntil("no row with " + text, new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < list.getChildCount(); i++) {
					if (list.getChildAt(i).findViewById(R.id.name_tv) != null
							&& text.equals(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.name_tv))
									.getText().toString())) {
						list.layout(0, 0, 480, 1600);
						return false;
					}
				}
				return true;
			}
		});
	}

	/** The user does this from another client (the PC site, another phone). */
	private static void api(String action) throws IOException {
		InputStream in = new URL("http://www.liveshow.example/index.php?action=Phone/Android&do=" + action
				+ "&user_hex=" + app().getCurrentUser().getUser_hex()).openStream();
		in.close();
	}

	/** 我的 › 我关注的: the followed anchors; unfollow one there; pull to refresh. */
	@Test
	public void myFollowsUnfollowAndRefresh() throws IOException {
		MyFollowActivity follows = openFromMine("demo", "demo123", R.id.follow_rl);
		PullToRefreshBase<ListView> view = pullView(follows, R.id.pull_to_refresh_lv);
		ListView list = view.getRefreshableView();
		waitForRow(list, "阿杰");
		View xiaoyu = waitForRow(list, "小雨");
		assertEquals("取消关注", ((android.widget.TextView) xiaoyu.findViewById(R.id.follow_tv)).getText().toString());
		xiaoyu.findViewById(R.id.follow_anchor_iv).performClick();
		waitForToast("取消关注成功");
		waitForNoRow(list, "小雨");
		api("UserAction&type=3&room_user_id=10002&to_user_id=10002&attribute=0&param=0");
		System.out.println("DBG size " + view.getWidth() + "x" + view.getHeight() + " mode " + view.getMode() + " state " + view.getState() + " list " + list.getWidth() + "x" + list.getHeight() + " children " + list.getChildCount() + " first " + list.getFirstVisiblePosition() + " listTop " + list.getTop() + " childTop " + list.getChildAt(0).getTop() + " ready " + dbgReady(view));
		pull(view, 600);
		System.out.println("DBG after state " + view.getState() + " refreshing " + view.isRefreshing());
		waitForRow(list, "安琪");
		waitForNoRow(list, "小雨");
	}
}
