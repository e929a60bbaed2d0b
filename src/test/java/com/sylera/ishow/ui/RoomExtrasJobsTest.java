package com.sylera.ishow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sylera.ishow.AppTest;

import java.util.concurrent.Callable;

import localserver.Servers;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tv.qunxing.meimei.R;

/** Issue 15: the live room's gifts, fan ranking, songs, anchor profile, lucky box, share and VIP. */
public class RoomExtrasJobsTest extends AppTest {

	/** Opens the room from the main screen, as a tap on an anchor does, and waits for the join. */
	private static LiveRoomActivity openRoom(String anchorId) {
		MainActivity main = startApp();
		main.openLiveRoom(anchorId);
		final LiveRoomActivity room = launch(nextStarted(main));
		waitUntil("the room to join", new Callable<Boolean>() {
			public Boolean call() {
				return room.giftShow != null;
			}
		});
		return room;
	}

	/** Opens the gift panel and clicks the gift at that place of the first tab. */
	private static void pickGift(LiveRoomActivity room, int index) {
		room.findViewById(R.id.ll_btn_gift).performClick();
		settle(300);
		ViewGroup page = (ViewGroup) ((ViewGroup) room.findViewById(R.id.scroller)).getChildAt(0);
		System.err.println("PAGE " + page + " n=" + page.getChildCount() + " giftshown=" + room.isGiftPanelShowing());
		page.getChildAt(index).performClick();
		System.err.println("SEL " + com.sylera.ishow.view.GiftShow.getSelectGift() + " next " + nextStarted(room) + " toast " + ShadowToast.getTextOfLatestToast());
	}

	private static String chat(LiveRoomActivity room) {
		ListView list = (ListView) room.videoFragment.getView().findViewById(R.id.lv_public_chat);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(list.getAdapter().getItem(i)).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void aGiftSpendsBeansAndShowsInTheChat() {
		startApp();
		login("rich", "rich123");
		final LiveRoomActivity room = openRoom("10001");
		pickGift(room, 3); // 蛋糕, 100 beans
		room.findViewById(R.id.send_gift_btn).performClick();
		waitUntil("the gift in the chat", new Callable<Boolean>() {
			public Boolean call() {
				System.err.println("CHAT: " + chat(room) + " TOAST " + ShadowToast.getTextOfLatestToast() + " beans " + Servers.beansForTest("rich"));
				return chat(room).contains("土豪 向 小雨 送了 i蛋糕 1个");
			}
		});
		assertEquals("发送礼物成功", ShadowToast.getTextOfLatestToast());
		assertEquals(200000 - 100, Servers.beansForTest("rich"));
	}

	@Test
	public void notEnoughBeansOffersTheRecharge() {
		startApp();
		login("demo", "demo123");
		LiveRoomActivity room = openRoom("10001");
		pickGift(room, 3);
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
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的豆余额不足，现在去充值", shadowOf(d).getMessage().toString());
		assertEquals(5000, Servers.beansForTest("demo"));
	}
}
