package com.sylera.ishow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sylera.ishow.AppTest;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.WeiBoUserBean;
import com.tencent.tauth.Tencent;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.Servers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import tv.qunxing.meimei.R;

/** The full-screen live show (run from its intent with an anchor) and its share screen. */
public class LiveShowJobsTest extends AppTest {

	@Test
	public void joinWatchAndTheAnchorsInfo() {
		LiveShowActivity show = openShow(startApp(), "小雨");
		waitUntil("the stream to play", new Callable<Boolean>() {
			public Boolean call() {
				return !players.isEmpty() && players.get(0).isReallyPlaying();
			}
		});
		assertEquals(DataSource.toDataSource("http://live.example/live/10001.wav"), players.get(0).getDataSource());
		assertTrue(show.videoFragment.getView().isShown());
		assertTrue(show.findViewById(R.id.bottom).isShown());

		show.videoFragment.getView().findViewById(R.id.left_info_ib).performClick();
		View info = show.infoFragment.getView();
		waitForText(info, R.id.family_tv, "星光");
		assertEquals("小雨的直播间", text(info, R.id.title_tv));
		assertEquals("北京北京", text(info, R.id.area_tv));
		assertEquals("关注TA", text(info, R.id.focus_tv));
		show.findViewById(R.id.left_menu_ib).performClick();
		settle(200);
		assertFalse(info.isShown());
	}

	@Test
	public void followAndUnfollow() {
		MainActivity main = startApp();
		login("demo", "demo123"); // follows 小雨
		LiveShowActivity show = openShow(main, "小雨");
		show.videoFragment.getView().findViewById(R.id.left_info_ib).performClick();
		View info = show.infoFragment.getView();
		waitForText(info, R.id.focus_tv, "取消关注");
		info.findViewById(R.id.focus_tv).performClick();
		waitForToast("取消关注成功");
		assertEquals("关注TA", text(info, R.id.focus_tv));
		assertFalse(Servers.followsForTest("demo", "10001"));

		show.findViewById(R.id.left_menu_ib).performClick();
		show.videoFragment.getView().findViewById(R.id.left_follow_ib).performClick();
		waitForToast("关注成功");
		assertEquals("取消关注", text(info, R.id.focus_tv));
		assertTrue(Servers.followsForTest("demo", "10001"));
	}

	@Test
	public void chatInTheShow() {
		MainActivity main = startApp();
		login("demo", "demo123");
		LiveShowActivity show = openShow(main, "小雨");
		waitForLine(show, "欢迎 演示用户 进入房间");

		show.findViewById(R.id.tool_bar_send_ib).performClick();
		View input = show.getSupportFragmentManager().findFragmentByTag("liveShowChat").getView();
		((TextView) input.findViewById(R.id.chat_et)).setText(" 大家好 ");
		input.findViewById(R.id.send_talk_tv).performClick();
		waitForLine(show, "演示用户 对 小雨 说: 大家好");

		show.findViewById(R.id.right_comment_ib).performClick();
		settle(200);
		assertTrue(show.chatListFragment.getView().isShown());
		assertEquals("小雨的直播间", text(show.chatListFragment.getView(), R.id.title_tv));
	}

	@Test
	public void sendAGiftAndSeeItsAnimation() {
		MainActivity main = startApp();
		login("rich", "rich123");
		final LiveShowActivity show = openShow(main, "小雨");
		waitForLine(show, "欢迎 土豪开着 跑车");
		long beans = Servers.beansForTest("rich");

		show.videoFragment.getView().findViewById(R.id.left_gift_ib).performClick();
		show.findViewById(R.id.gift_tv).performClick();
		pick(show, "蛋糕");
		show.findViewById(R.id.gift_num_tv).performClick();
		pick(show, "10");
		assertEquals("总计1000个豆", text(show.getWindow().getDecorView(), R.id.total_dou_tv));
		show.findViewById(R.id.send_gift_ib).performClick();
		assertEquals("您要送10个蛋糕给小雨,花费1000个豆，确定送出吗?", confirm());
		waitForToast("发送礼物成功");
		waitForLine(show, "土豪 向 小雨 送了 i蛋糕 10个");
		assertEquals(beans - 1000, Servers.beansForTest("rich"));
		assertTrue(show.giftAnimFragment.getView().isShown());
	}

	@Test
	public void orderASong() {
		MainActivity main = startApp();
		login("rich", "rich123");
		LiveShowActivity show = openShow(main, "小雨");
		long beans = Servers.beansForTest("rich");
		show.videoFragment.getView().findViewById(R.id.left_song_ib).performClick();
		final View book = show.getSupportFragmentManager().findFragmentByTag("liveShowSong").getView();
		assertEquals("小雨的点歌本", text(book, R.id.title_tv));
		final View[] row = new View[1];
		waitUntil("the song book", new Callable<Boolean>() {
			public Boolean call() {
				return (row[0] = withText(book, "甜蜜蜜")) != null;
			}
		});
		while (row[0].findViewById(R.id.book_tv) == null) {
			row[0] = (View) row[0].getParent();
		}
		row[0].findViewById(R.id.book_tv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals("钻石主播，点歌消耗1000个豆，确定点歌吗?", confirm());
		waitForToast("点歌成功，消耗1000豆");
		assertEquals(beans - 1000, Servers.beansForTest("rich"));
		assertFalse(book.isShown());
	}

	@Test
	public void shareTheShow() throws Exception {
		MainActivity main = startApp();
		login("demo", "demo123");
		LiveShowActivity show = openShow(main, "小雨");
		show.videoFragment.getView().findViewById(R.id.left_info_ib).performClick();
		waitForText(show.infoFragment.getView(), R.id.family_tv, "星光");
		show.infoFragment.getView().findViewById(R.id.share_tv).performClick();
		LiveShowShareActivity share = launch(nextStarted(show));
		assertEquals("分享直播间", text(share.getWindow().getDecorView(), R.id.title_tv));
		((TextView) share.findViewById(R.id.share_et)).setText("快来看");
		assertEquals("137", text(share.getWindow().getDecorView(), R.id.words_count_tv));

		// 人人网: no SDK, so no sign-in
		share.findViewById(R.id.share_renren).performClick();
		assertEquals("暂不支持人人网登录", ShadowToast.getTextOfLatestToast());

		// 新浪微博: the sign-in binds the account
		Bundle sina = new Bundle();
		sina.putString("uid", "1001");
		sina.putString("access_token", "t1");
		sina.putString("userName", "微博用户");
		SsoHandler.setResultForTest(sina);
		JSONObject qq = new JSONObject().put("openid", "q1").put("access_token", "t2").put("nickname", "QQ用户");
		Tencent.setResultForTest(qq);
		try {
			share.findViewById(R.id.share_sina).performClick();
			settle(200);
			assertEquals("sina", bound(share, 0).getTag());
			assertEquals("微博用户", bound(share, 0).getName());
			// bound, the text goes to Weibo
			share.findViewById(R.id.share_sina).performClick();
			Intent toWeibo = nextStarted(share);
			assertEquals(WBShareActivity.class.getName(), toWeibo.getComponent().getClassName());
			assertTrue(toWeibo.getStringExtra("content").startsWith("快来看   欢迎观赏小雨http://live.example/"));

			// 腾讯: the QQ sign-in, then the share
			share.findViewById(R.id.share_tencent).performClick();
			waitForToast("分享成功");
			assertEquals("qq", bound(share, 1).getTag());
		} finally {
			SsoHandler.setResultForTest(null);
			Tencent.setResultForTest(null);
		}
	}

	@Test
	public void aGuestIsAskedToLogInFirst() {
		MainActivity main = startApp();
		LiveShowActivity show = openShow(main, "琳达");
		// an empty chat line is not sent
		show.findViewById(R.id.tool_bar_send_ib).performClick();
		show.getSupportFragmentManager().findFragmentByTag("liveShowChat").getView().findViewById(R.id.send_talk_tv).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		// following asks for the login, and goes on once logged in
		show.videoFragment.getView().findViewById(R.id.left_info_ib).performClick();
		View info = show.infoFragment.getView();
		waitForText(info, R.id.focus_tv, "关注TA");
		info.findViewById(R.id.focus_tv).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录后才能操作", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(100);
		Intent toLogin = nextStarted(show);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		login("demo", "demo123");
		shadowOf(show).receiveResult(toLogin, Activity.RESULT_OK, null);
		waitForToast("关注成功");
		assertTrue(Servers.followsForTest("demo", "10008"));
	}

	// ---- helpers

	/** The stream under the host: Android's MediaPlayer plays a minute of it. */
	final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();

	@Before
	public void streams() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(60000, 0);
			}
		});
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
	}

	/** Nothing opens the show: it runs from its intent, with the anchor the home list hands on when tapped. */
	private static LiveShowActivity openShow(final MainActivity main, final String nickname) {
		final View[] photo = new View[1];
		waitUntil(nickname + " in the home list", new Callable<Boolean>() {
			public Boolean call() {
				return (photo[0] = photoOf(main.getWindow().getDecorView(), nickname)) != null;
			}
		});
		photo[0].performClick();
		Anchor anchor = (Anchor) nextStarted(main).getSerializableExtra("anchor");
		return launch(new Intent(app(), LiveShowActivity.class).putExtra("anchor", anchor));
	}


	/** The view that shows the text. */
	private static View withText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = withText(((ViewGroup) v).getChildAt(i), text);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	/** Clicks the entry with the text in the open picker popup. */
	private static void pick(LiveShowActivity show, String text) {
		ListView list = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((TextView) list.getAdapter().getView(i, null, list)).getText().toString().equals(text)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(text + " is not in the picker");
	}

	/** The open dialog's message; confirms it. */
	private static String confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(d).getMessage().toString();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return message;
	}

	private static WeiBoUserBean bound(LiveShowShareActivity share, int i) {
		return share.user.getWeiBoUserBeans().get(i);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void waitForText(final View root, final int id, final String text) {
		waitUntil("the text " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(root, id));
			}
		});
	}


	/** Waits for the chat line in the show's chat list. */
	private static void waitForLine(final LiveShowActivity show, final String text) {
		waitUntil("a line with " + text, new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter ad = ((ListView) show.chatListFragment.getView().findViewById(R.id.live_chat_list)).getAdapter();
				for (int i = 0; ad != null && i < ad.getCount(); i++) {
					if (ad.getItem(i).toString().contains(text)) {
						return true;
					}
				}
				return false;
			}
		});
	}
}
