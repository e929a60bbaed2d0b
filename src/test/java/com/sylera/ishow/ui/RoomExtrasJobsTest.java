package com.sylera.ishow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylera.ishow.AppTest;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.Chat.GiftAnim;

import java.util.concurrent.Callable;

import localserver.Servers;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tv.qunxing.meimei.R;

/** The live room's gifts, fan ranking, songs, anchor profile, lucky box, share and VIP. */
public class RoomExtrasJobsTest extends AppTest {

	private ActivityController<LiveRoomActivity> opened;

	/** Opens the room from the main screen, as a tap on an anchor does, and waits for the join (and a user's chat). */
	private LiveRoomActivity openRoom(MainActivity main, final String anchorId) {
		main.openLiveRoom(anchorId);
		opened = Robolectric.buildActivity(LiveRoomActivity.class, nextStarted(main)).setup();
		final LiveRoomActivity room = opened.get();
		waitUntil("the room to join", new Callable<Boolean>() {
			public Boolean call() {
				return room.giftShow != null && (room.currentUser == null || Servers.inChatForTest(room.currentUser.getUserid(), anchorId));
			}
		});
		return room;
	}

	/** Asserts that the room's page that holds the view covers the room, opaque, as the fan ranking does. */
	private static void assertCoversTheRoom(LiveRoomActivity room, View inPage) {
		settle(300);
		View root = room.findViewById(R.id.rl_video_show_main);
		boolean opaque = false;
		for (View v = inPage; v != root; v = (View) v.getParent()) {
			opaque |= v.getWidth() == root.getWidth() && v.getHeight() == root.getHeight()
					&& v.getBackground() != null && v.getBackground().getOpacity() == PixelFormat.OPAQUE;
		}
		assertTrue("an opaque page of " + root.getWidth() + "x" + root.getHeight(), opaque);
	}

	/** Leaves the room (its chat connection and timers end), as the back key does. */
	@After
	public void leaveRoom() {
		if (opened != null) {
			opened.pause().stop().destroy();
		}
	}

	/** Opens the gift panel, waits for the gift bag (its reply resets the choice) and clicks the gift at that place of the tab. */
	private static void pickGift(LiveRoomActivity room, int tab, int index) {
		room.findViewById(R.id.ll_btn_gift).performClick();
		final ViewPager pages = (ViewPager) room.findViewById(R.id.scroller);
		final PagerAdapter first = pages.getAdapter();
		waitUntil("the gift bag", new Callable<Boolean>() {
			public Boolean call() {
				return pages.getAdapter() != first;
			}
		});
		((ViewGroup) ((ViewGroup) room.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(tab).performClick();
		settle(300);
		((ViewGroup) pages.getChildAt(0)).getChildAt(index).performClick();
	}

	private static String chat(LiveRoomActivity room) {
		ListView list = (ListView) room.videoFragment.getView().findViewById(R.id.lv_public_chat);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(list.getAdapter().getItem(i)).append('\n');
		}
		return sb.toString();
	}

	/** Whether the view holds a gift overlay that shows a picture. */
	private static boolean showsGiftAnim(View v) {
		if (v instanceof GiftAnim) {
			return ((GiftAnim) v).getDrawable() != null;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (showsGiftAnim(((ViewGroup) v).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aGiftSpendsBeansAndShowsInTheChat() {
		MainActivity main = startApp();
		login("rich", "rich123");
		final LiveRoomActivity room = openRoom(main, "10001");
		long beans = Servers.beansForTest("rich");
		pickGift(room, 0, 3); // 蛋糕, 100 beans
		room.findViewById(R.id.send_gift_btn).performClick();
		final boolean[] animated = new boolean[1];
		waitUntil("the gift in the chat and its animation", new Callable<Boolean>() {
			public Boolean call() {
				animated[0] |= room.giftAnimFragment.isVisible() && showsGiftAnim(room.giftAnimFragment.getView());
				return animated[0] && chat(room).contains("土豪 向 小雨 送了 i蛋糕 1个");
			}
		});
		assertEquals("发送礼物成功", ShadowToast.getTextOfLatestToast());
		assertEquals(beans - 100, Servers.beansForTest("rich"));
		pickGift(room, 3, 0); // 背包: 么么哒, paid for already
		room.findViewById(R.id.send_gift_btn).performClick();
		waitUntil("the gift from the bag in the chat", new Callable<Boolean>() {
			public Boolean call() {
				return chat(room).contains("土豪 向 小雨 送了 i么么哒 1个");
			}
		});
		assertEquals(beans - 100, Servers.beansForTest("rich"));
	}

	@Test
	public void aFlashGiftPlaysThroughTheEngine() {
		MainActivity main = startApp();
		login("demo", "demo123");
		ConfigurationInfo gles2 = new ConfigurationInfo();
		gles2.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
		final LiveRoomActivity room = openRoom(main, "10001");
		Servers.giftForTest("rich", "10001", 5, 1); // another viewer's 跑车
		waitUntil("the animation to play to its end", new Callable<Boolean>() {
			public Boolean call() {
				View v = room.giftAnimPlayer.getCocos2dxSurfaceView();
				return v != null && v.getParent() == room.findViewById(R.id.rl_video_show_main) && v.getVisibility() == View.GONE;
			}
		});
		assertTrue(chat(room).contains("土豪 向 小雨 送了 i跑车 1个"));
	}

	@Test
	public void notEnoughBeansOffersTheRecharge() {
		MainActivity main = startApp();
		login("demo", "demo123");
		LiveRoomActivity room = openRoom(main, "10001");
		long beans = Servers.beansForTest("demo");
		pickGift(room, 0, 3);
		room.findViewById(R.id.gift_num_edit).performClick();
		ListView counts = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_gift_list);
		counts.performItemClick(null, 4, 4); // 100个: 10000 beans, demo has 5000
		assertEquals("100", ((TextView) room.findViewById(R.id.gift_num_edit)).getText().toString());
		room.findViewById(R.id.send_gift_btn).performClick();
		waitUntil("the recharge prompt", new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && "您的豆余额不足，现在去充值".equals(String.valueOf(shadowOf(d).getMessage()));
			}
		});
		assertEquals(beans, Servers.beansForTest("demo"));
	}

	/** The names of the rank list's rows. */
	private static String ranks(LiveRoomActivity room) {
		ListView list = (ListView) room.findViewById(R.id.rank_list1);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(((Anchor) list.getAdapter().getItem(i)).getNickname()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void theFanRankingByPeriod() {
		MainActivity main = startApp();
		final LiveRoomActivity room = openRoom(main, "10001");
		room.findViewById(R.id.room_tab_box).performClick();
		room.findViewById(R.id.fs_rank_ly).performClick();
		settle(500);
		room.findViewById(R.id.rank_tab_week).performClick();
		waitUntil("this week's fans", new Callable<Boolean>() {
			public Boolean call() {
				return ranks(room).equals("土豪 夜猫子");
			}
		});
		room.findViewById(R.id.rank_tab_all).performClick();
		waitUntil("all fans", new Callable<Boolean>() {
			public Boolean call() {
				return ranks(room).equals("土豪 夜猫子 阿星 演示用户");
			}
		});
	}

	@Test
	public void orderASong() {
		MainActivity main = startApp();
		login("rich", "rich123");
		final LiveRoomActivity room = openRoom(main, "10001");
		long beans = Servers.beansForTest("rich");
		room.findViewById(R.id.room_tab_box).performClick();
		room.findViewById(R.id.fs_song_ly).performClick();
		final ListView songs = ((PullToRefreshListView) room.findViewById(R.id.book_song_lv)).getRefreshableView();
		waitUntil("the song book", new Callable<Boolean>() {
			public Boolean call() {
				return songs.getAdapter().getCount() > songs.getHeaderViewsCount() + songs.getFooterViewsCount();
			}
		});
		assertCoversTheRoom(room, songs);
		View first = songs.getAdapter().getView(songs.getHeaderViewsCount(), null, songs);
		assertEquals("月亮代表我的心", ((TextView) first.findViewById(R.id.song_name_tv)).getText().toString());
		first.findViewById(R.id.book_tv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("钻石主播，点歌消耗1000个豆，确定点歌吗?", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil("the order", new Callable<Boolean>() {
			public Boolean call() {
				return "点歌成功，消耗1000豆".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(beans - 1000, Servers.beansForTest("rich"));
		waitUntil("the order in the chat", new Callable<Boolean>() {
			public Boolean call() {
				return chat(room).contains("演唱《月亮代表我的心》");
			}
		});
	}

	@Test
	public void theAnchorsProfileInTheRoom() {
		MainActivity main = startApp();
		login("rich", "rich123");
		final LiveRoomActivity room = openRoom(main, "10001");
		room.findViewById(R.id.fl_video).performClick();
		room.findViewById(R.id.iv_live_pic).performClick();
		final ListView moods = ((PullToRefreshListView) room.findViewById(R.id.pull_to_refresh_lv)).getRefreshableView();
		waitUntil("the profile and its moods", new Callable<Boolean>() {
			public Boolean call() {
				return moods.getAdapter() != null && moods.getAdapter().getCount() > 2;
			}
		});
		assertEquals("小雨", ((TextView) room.findViewById(R.id.name_tv)).getText().toString());
		// online grade 3: three stars
		assertEquals(3, ((ViewGroup) room.findViewById(R.id.online_ll)).getChildCount());
		assertCoversTheRoom(room, moods);
		assertTrue(moods.getHeight() > 0);
		View mood = moods.getAdapter().getView(moods.getHeaderViewsCount(), null, moods);
		assertTrue(((TextView) mood.findViewById(R.id.text_tv)).getText().toString().endsWith("今晚八点不见不散，给大家唱新歌"));
		mood.findViewById(R.id.right_ll).performClick();
		waitUntil("its comments", new Callable<Boolean>() {
			public Boolean call() {
				ViewGroup comments = (ViewGroup) moods.getAdapter().getView(moods.getHeaderViewsCount(), null, moods).findViewById(R.id.reply_layout);
				return comments.getChildCount() == 2;
			}
		});
		room.findViewById(R.id.focus_ll).performClick();
		waitUntil("the follow", new Callable<Boolean>() {
			public Boolean call() {
				return "关注成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("取消关注", ((TextView) room.findViewById(R.id.focus_tv2)).getText().toString());
		room.findViewById(R.id.share_tv).performClick();
		assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
	}

	/** Waits for the box, opens it and answers its dialog; returns the dialog's text. */
	private static String openBox(final LiveRoomActivity room) {
		waitUntil("the box", new Callable<Boolean>() {
			public Boolean call() {
				return room.findViewById(R.id.luck_box_iv).getVisibility() == View.VISIBLE;
			}
		});
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		room.findViewById(R.id.luck_box_iv).performClick();
		waitUntil("the award", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != before;
			}
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String text = ((TextView) d.findViewById(R.id.title)).getText() + " " + ((TextView) d.findViewById(R.id.tips_tv)).getText();
		d.findViewById(R.id.user_ok_btn).performClick();
		return text;
	}

	@Test
	public void theLuckyBoxesAndTheClaimPage() {
		MainActivity main = startApp();
		login("demo", "demo123");
		Servers.setLuckyBoxSecondsForTest(0, 0, 0);
		LiveRoomActivity room = openRoom(main, "10004");
		assertEquals("消息 恭喜你打开铜宝箱，获得玫瑰×5，已放入背包", openBox(room));
		assertEquals("消息 恭喜你打开银宝箱，获得200豆，已存入余额", openBox(room));
		assertEquals("中奖啦! 恭喜你打开金宝箱，获得跑车×1，快去领取吧", openBox(room));
		Intent claim = nextStarted(room);
		assertEquals("领取奖品", claim.getStringExtra("titleName"));
		AdsWebViewActivity page = launch(claim);
		assertTrue(shadowOf((WebView) page.findViewById(R.id.ads_webview)).getLastLoadedUrl().contains("do=tjhcClaim"));
	}

	@Test
	public void shareTheRoom() {
		MainActivity main = startApp();
		LiveRoomActivity room = openRoom(main, "10001");
		room.findViewById(R.id.fl_video).performClick(); // the bar shows or hides at each tap
		if (!room.anchorInfoLayout.isShown()) {
			room.findViewById(R.id.fl_video).performClick();
		}
		room.findViewById(R.id.btn_share).performClick();
		GridView targets = (GridView) room.sharePopup.getContentView().findViewById(R.id.shareapp_gv);
		assertTrue(room.sharePopup.isShowing());
		targets.performItemClick(null, 0, 0); // 新浪微博
		Intent weibo = nextStarted(room);
		assertEquals("欢迎欣赏小雨:http://share.example/" + room.anchor.getRoomid(), weibo.getStringExtra("content"));
		ActivityController<WBShareActivity> share = Robolectric.buildActivity(WBShareActivity.class, weibo).setup();
		settle(1500);
		share.newIntent(shadowOf(share.get()).getNextStartedActivity()); // the Weibo app's answer
		assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
		assertTrue(share.get().isFinishing());
		ShadowToast.reset();
		room.findViewById(R.id.btn_share).performClick();
		targets.performItemClick(null, 3, 3); // QQ空间
		assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
	}

	/** Picks the item of the latest list dialog and waits for the dialog that answers it; returns its message. */
	private static String choose(int item) {
		final AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(list).clickOnItem(item);
		waitUntil("the answer", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != list;
			}
		});
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void buyVipFromTheRoom() {
		MainActivity main = startApp();
		login("rich", "rich123");
		LiveRoomActivity room = openRoom(main, "10001");
		long beans = Servers.beansForTest("rich");
		pickGift(room, 1, 0); // 豪华: 跑车
		AlertDialog vip = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("限蓝钻VIP使用,马上成为蓝钻VIP?", shadowOf(vip).getMessage().toString());
		vip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(300);
		final View blue = room.findViewById(R.id.shop_violet_diamond_buy);
		assertTrue(blue.isShown());
		assertCoversTheRoom(room, blue);
		waitUntil("the prices", new Callable<Boolean>() {
			public Boolean call() {
				blue.performClick();
				return ShadowAlertDialog.getLatestAlertDialog() != null && "购买".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
			}
		});
		assertTrue(choose(0).startsWith("购买成功，蓝钻有效期至")); // 1个月：10000豆
		assertEquals(beans - 10000, Servers.beansForTest("rich"));
	}

	@Test
	public void buyVipInTheShopAndRunOutOfBeans() {
		MainActivity main = startApp();
		login("demo", "demo123");
		long beans = Servers.beansForTest("demo");
		((AbsListView) main.findViewById(R.id.slide_menu_list)).performItemClick(null, 3, 3); // 商城
		settle(300);
		final View green = main.findViewById(R.id.shop_green_diamond_buy);
		waitUntil("the prices", new Callable<Boolean>() {
			public Boolean call() {
				green.performClick();
				return ShadowAlertDialog.getLatestAlertDialog() != null && "购买".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
			}
		});
		assertTrue(choose(0).startsWith("购买成功，绿钻有效期至")); // 1个月：3000豆
		main.findViewById(R.id.shop_red_diamond_buy).performClick();
		assertEquals("您的豆余额不足，现在去充值", choose(0)); // 1个月：5000豆, about 2000 left
		assertEquals(beans - 3000, Servers.beansForTest("demo"));
	}
}
