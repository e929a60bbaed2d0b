package com.sylera.ishow.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylera.ishow.AppTest;
import com.sylera.ishow.bean.Anchor;

import java.util.concurrent.Callable;

import localserver.Servers;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import tv.qunxing.meimei.R;

/** Issue 20: the full-screen live show and its share screen. */
public class LiveShowJobsTest extends AppTest {

	@Test
	public void explore() {
		MainActivity main = startApp();
		login("demo", "demo123");
		final LiveShowActivity show = openShow(main, "小雨");
		settle(3000);
		System.out.println("XX video hidden=" + show.videoFragment.isHidden() + " bottom=" + show.findViewById(R.id.bottom).getVisibility() + " players=" + players.size());
		System.out.println("XX toast=" + ShadowToast.getTextOfLatestToast());
		System.out.println("XX anchor=" + show.anchor.getNickname() + " collect=" + show.anchor.getIscollect() + " photo=" + show.anchor.getPhoto());
		show.videoFragment.getView().findViewById(R.id.left_info_ib).performClick();
		settle(1500);
		System.out.println("XX info title=" + ((TextView) show.infoFragment.getView().findViewById(R.id.title_tv)).getText() + " family=" + ((TextView) show.infoFragment.getView().findViewById(R.id.family_tv)).getText() + " focus=" + ((TextView) show.infoFragment.getView().findViewById(R.id.focus_tv)).getText());
		show.infoFragment.getView().findViewById(R.id.focus_tv).performClick();
		settle(1500);
		System.out.println("XX after focus toast=" + ShadowToast.getTextOfLatestToast() + " focus=" + ((TextView) show.infoFragment.getView().findViewById(R.id.focus_tv)).getText() + " follows=" + Servers.followsForTest("demo", "10001"));
		show.infoFragment.getView().findViewById(R.id.share_tv).performClick();
		System.out.println("XX share intent=" + nextStarted(show));
		show.infoFragment.getView().findViewById(R.id.back_ib).performClick();
		settle(300);
		System.out.println("XX info hidden=" + show.infoFragment.isHidden());
		show.videoFragment.getView().findViewById(R.id.left_follow_ib).performClick();
		settle(1500);
		System.out.println("XX after follow btn toast=" + ShadowToast.getTextOfLatestToast() + " follows=" + Servers.followsForTest("demo", "10001"));
		// chat
		show.findViewById(R.id.tool_bar_send_ib).performClick();
		settle(300);
		((TextView) show.getSupportFragmentManager().findFragmentByTag("liveShowChat").getView().findViewById(R.id.chat_et)).setText("大家好");
		show.getSupportFragmentManager().findFragmentByTag("liveShowChat").getView().findViewById(R.id.send_talk_tv).performClick();
		settle(2000);
		show.findViewById(R.id.right_comment_ib).performClick();
		settle(500);
		android.widget.ListView lv = (android.widget.ListView) show.chatListFragment.getView().findViewById(R.id.live_chat_list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) System.out.println("XX line " + lv.getAdapter().getItem(i));
		System.out.println("XX chatlist title=" + ((TextView) show.chatListFragment.getView().findViewById(R.id.title_tv)).getText());
		show.chatListFragment.getView().findViewById(R.id.back_ib).performClick();
		settle(300);
		// gift
		long beans = Servers.beansForTest("demo");
		show.videoFragment.getView().findViewById(R.id.left_gift_ib).performClick();
		System.out.println("XX gift=" + ((TextView) show.findViewById(R.id.gift_tv)).getText() + " num=" + ((TextView) show.findViewById(R.id.gift_num_tv)).getText() + " total=" + ((TextView) show.findViewById(R.id.total_dou_tv)).getText());
		show.findViewById(R.id.send_gift_ib).performClick();
		android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("XX dialog=" + shadowOf(d).getMessage());
		d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		settle(3000);
		System.out.println("XX gift toast=" + ShadowToast.getTextOfLatestToast() + " beans " + beans + " -> " + Servers.beansForTest("demo") + " animHidden=" + show.giftAnimFragment.isHidden());
		for (int i = 0; i < lv.getAdapter().getCount(); i++) System.out.println("XX line " + lv.getAdapter().getItem(i));
		// song
		show.videoFragment.getView().findViewById(R.id.left_song_ib).performClick();
		settle(2000);
		System.out.println("XX song title=" + ((TextView) show.getSupportFragmentManager().findFragmentByTag("liveShowSong").getView().findViewById(R.id.title_tv)).getText());
	}

	final java.util.List<org.robolectric.shadows.ShadowMediaPlayer> players = new java.util.concurrent.CopyOnWriteArrayList<org.robolectric.shadows.ShadowMediaPlayer>();

	@org.junit.Before
	public void streams() {
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(new org.robolectric.shadows.ShadowMediaPlayer.MediaInfoProvider() {
			public org.robolectric.shadows.ShadowMediaPlayer.MediaInfo get(org.robolectric.shadows.util.DataSource source) {
				return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0);
			}
		});
		org.robolectric.shadows.ShadowMediaPlayer.setCreateListener(new org.robolectric.shadows.ShadowMediaPlayer.CreateListener() {
			public void onCreate(android.media.MediaPlayer player, org.robolectric.shadows.ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
	}

	/** The anchor as the home list hands it on when tapped, in the intent that runs the show. */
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

	private static View photoOf(View v, String nickname) {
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
}
