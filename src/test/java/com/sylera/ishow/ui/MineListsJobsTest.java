package com.sylera.ishow.ui;

import static com.sylera.ishow.ui.AccountJobsTest.waitForRow;
import static com.sylera.ishow.ui.AccountJobsTest.waitForShown;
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
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylera.ishow.AppTest;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.WoxiuMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import tv.qunxing.meimei.R;

/** The lists under 我的, the sent-gift records too. */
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
		// laid out as on the screen (a row search may have laid the list out taller); to pull up,
		// the user has scrolled to the end
		view.getRefreshableView().requestLayout();
		settle(200);
		if (dy < 0) {
			ListView list = (ListView) view.getRefreshableView();
			list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
			settle(200);
		}
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2, y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
		assertTrue("the pull starts a refresh", view.isRefreshing());
	}

	/** The nicknames of the anchors a list holds, in order. */
	static String names(ListView list) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof Anchor) {
				names.add(((Anchor) list.getAdapter().getItem(i)).getNickname());
			}
		}
		return names.toString();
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
		View xiaoyu = waitForRow(list, "小雨");
		assertEquals("[阿杰, 小雨]", names(list));
		assertEquals("取消关注", ((TextView) xiaoyu.findViewById(R.id.follow_tv)).getText().toString());
		xiaoyu.findViewById(R.id.follow_anchor_iv).performClick();
		waitForToast("取消关注成功");
		assertEquals("[阿杰]", names(list));
		// followed meanwhile on another client: the pull brings it
		api("UserAction&type=3&room_user_id=10002&to_user_id=10002&attribute=0&param=0");
		pull(view, 600);
		waitForRow(list, "安琪");
		assertFalse(names(list).contains("小雨"));
	}

	/** 我的 › 我看过的: the rooms watched, latest first; 清空 empties it, here and on the server. */
	@Test
	public void watchHistoryIsCleared() throws IOException {
		MainActivity main = startApp();
		login("demo", "demo123");
		api("userJoinRoom&room_user_id=10002");
		api("userJoinRoom&room_user_id=10004");
		main.findViewById(R.id.mine_ll).performClick();
		waitForShown(main, R.id.watch_rl);
		main.findViewById(R.id.watch_rl).performClick();
		final MyHistoryActivity history = launch(nextStarted(main));
		PullToRefreshBase<ListView> view = pullView(history, R.id.pull_to_refresh_lv);
		ListView list = view.getRefreshableView();
		waitForRow(list, "安琪");
		assertEquals("[婷婷, 安琪]", names(list));
		history.findViewById(R.id.right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("观看记录已清空");
		assertEquals("[]", names(list));
		assertTrue(history.findViewById(R.id.nodata_ll).isShown());
		pull(view, 600);
		settle(1000);
		assertTrue(history.findViewById(R.id.nodata_ll).isShown());
	}

	/** 我的 › 我管理的: the rooms the user manages; giving one up takes it off, also after a refresh. */
	@Test
	public void managedRoomGivenUp() {
		MyManageActivity manage = openFromMine("rich", "rich123", R.id.manage_rl);
		PullToRefreshBase<ListView> view = pullView(manage, R.id.pull_to_refresh_lv);
		ListView list = view.getRefreshableView();
		waitForRow(list, "阿杰");
		assertEquals("[小雨, 阿杰]", names(list));
		waitForRow(list, "小雨").findViewById(R.id.follow_anchor_iv).performClick();
		waitForToast("取消管理成功");
		assertEquals("[阿杰]", names(list));
		pull(view, 600);
		settle(1000);
		assertEquals("[阿杰]", names(list));
	}

	/** 我的 › 送礼记录 row: my props; the car in use is put away, then used again. */
	@Test
	public void propsUsedAndStopped() {
		PropManageActivity props = openFromMine("rich", "rich123", R.id.send_rl);
		PullToRefreshBase<GridView> view = pullView(props, R.id.myprop_grid_view);
		View car = waitForRow(view.getRefreshableView(), "跑车");
		assertEquals("隐藏", ((TextView) car.findViewById(R.id.prop_action_btn)).getText().toString());
		assertTrue(car.findViewById(R.id.tv_prop_mark).isShown());
		car.findViewById(R.id.prop_action_btn).performClick();
		waitForText(view.getRefreshableView(), R.id.prop_action_btn, "使用");
		pull(view, 600);
		settle(1000);
		car = waitForRow(view.getRefreshableView(), "跑车");
		assertEquals("使用", ((TextView) car.findViewById(R.id.prop_action_btn)).getText().toString());
		assertFalse(car.findViewById(R.id.tv_prop_mark).isShown());
		car.findViewById(R.id.prop_action_btn).performClick();
		waitForText(view.getRefreshableView(), R.id.prop_action_btn, "隐藏");
	}

	/** Waits until the first row's view shows the text. */
	private static void waitForText(final ViewGroup list, final int id, final String text) {
		waitUntil(text, new Callable<Boolean>() {
			public Boolean call() {
				list.layout(0, 0, 480, 1600);
				return list.getChildCount() > 0
						&& text.equals(((TextView) list.getChildAt(0).findViewById(id)).getText().toString());
			}
		});
	}

	/** 我的 › 消息: the inbox; each message opens its web page, room, pay page or the shop; the dot goes off. */
	@Test
	public void messagesOpenWhatTheyLinkTo() {
		MainActivity main = startApp();
		login("demo", "demo123");
		main.findViewById(R.id.mine_ll).performClick();
		waitForShown(main, R.id.message_ll);
		main.findViewById(R.id.message_ll).performClick();
		ShadowActivity.IntentForResult toInbox = shadowOf(main).getNextStartedActivityForResult();
		MessageActivity inbox = launch(toInbox.intent);
		ListView list = MineListsJobsTest.<ListView> pullView(inbox, R.id.pull_to_refresh_lv).getRefreshableView();

		Intent opened = open(inbox, list, "欢迎来到秀场");
		assertEquals(AdsWebViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("欢迎来到秀场", opened.getStringExtra("titleName"));
		assertTrue(opened.getStringExtra("url").startsWith(
				"http://www.liveshow.example/index.php?action=Phone/Android&do=help&t="));
		opened = open(inbox, list, "小雨开播啦");
		assertEquals(LiveRoomActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("10001", opened.getStringExtra("anchorid"));
		opened = open(inbox, list, "首充有礼");
		assertEquals(PayWebViewActivity.class.getName(), opened.getComponent().getClassName());
		// the pay page is the user's own
		String pay = RewardJobsTest.fetch(RewardJobsTest.loaded((WebView) launch(opened).findViewById(R.id.web_views)), null);
		assertTrue(pay, pay.contains("余额：5000豆"));
		assertEquals(R.drawable.notice_envelope_opened, shadowOf(((ImageView) waitForRow(list, "首充有礼")
				.findViewById(R.id.msg_iv)).getDrawable()).getCreatedFromResId());
		open(inbox, list, "座驾上新");
		assertTrue(inbox.isFinishing());
		waitForShown(main, R.id.btn_car);

		shadowOf(main).receiveResult(toInbox.intent, Activity.RESULT_CANCELED, null);
		assertEquals(R.drawable.my_notice_icon_off, shadowOf(((ImageView) main.findViewById(R.id.msg_icon)).getDrawable())
				.getCreatedFromResId());
	}

	/** Taps the message with that title; returns the screen it opens (null for none). */
	private static Intent open(Activity inbox, ListView list, String title) {
		View row = waitForRow(list, title);
		list.performItemClick(row, list.getPositionForView(row), 0);
		return nextStarted(inbox);
	}

	/** A message shown by itself (MessageShowActivity, which nothing opens): title and text. */
	@Test
	public void messageShownByItself() {
		startApp();
		WoxiuMessage message = new Gson().fromJson("{\"title\":\"首充有礼\",\"content\":\"<p>首次充值可得<b>额外</b>豆。</p>\"}",
				WoxiuMessage.class);
		MessageShowActivity show = launch(new Intent(app(), MessageShowActivity.class).putExtra("msg", message));
		assertEquals("消息详情", text(show, R.id.title_tv));
		assertEquals("首充有礼", text(show, R.id.msg_title));
		assertEquals("首次充值可得额外豆。", text(show, R.id.msg_content).trim());
	}

	/** 送礼记录 (SendRecordActivity, run from its Intent): my sent gifts, newest first, 15 a page; a row opens the room. */
	@Test
	public void sentGiftRecordsPaged() throws IOException {
		startApp();
		login("demo", "demo123");
		for (int i = 0; i < 15; i++) {
			api("UserAction&type=1&room_user_id=10002&to_user_id=10002&attribute=1&param=1&isb=-1&swfgift=");
		}
		SendRecordActivity records = launch(new Intent(app(), SendRecordActivity.class));
		PullToRefreshBase<ListView> view = pullView(records, R.id.pull_to_refresh_lv);
		final ListView list = view.getRefreshableView();
		View rose = waitForRow(list, "玫瑰");
		assertEquals("数量 : 1", ((TextView) rose.findViewById(R.id.liwu_num_tv)).getText().toString());
		assertEquals("安琪", ((TextView) rose.findViewById(R.id.name_tv)).getText().toString());
		assertEquals(15, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		pull(view, -600);
		waitUntil("page 2", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 16;
			}
		});
		View older = waitForRow(list, "掌声");
		assertEquals("小雨", ((TextView) older.findViewById(R.id.name_tv)).getText().toString());
		list.performItemClick(older, list.getPositionForView(older), 0);
		Intent room = nextStarted(records);
		assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
		assertEquals("10001", ((Anchor) room.getSerializableExtra("anchor")).getUser_id());
	}
}
