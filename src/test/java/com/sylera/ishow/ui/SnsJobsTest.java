package com.sylera.ishow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylera.ishow.AppTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import localserver.Servers;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tv.qunxing.meimei.R;

/** The mood feed, publishing a mood, the anchor zone. */
@Config(qualifiers = "w360dp-h2400dp")
public class SnsJobsTest extends AppTest {

	/** The 动态 tab's mood list. */
	private static ListView moodList(MainActivity main) {
		return ((PullToRefreshListView) main.getSupportFragmentManager().findFragmentByTag("sns").getView()
				.findViewById(R.id.pull_to_refresh_lv)).getRefreshableView();
	}

	/** Waits for the shown row of the list whose mood text contains text. */
	private static View row(final ListView list, final String text) {
		final View[] found = new View[1];
		waitUntil("a mood row with " + text, new Callable<Boolean>() {
			public Boolean call() {
				found[0] = null;
				for (int i = 0; i < list.getChildCount(); i++) {
					TextView t = (TextView) list.getChildAt(i).findViewById(R.id.text_tv);
					if (t != null && t.isShown() && t.getText().toString().contains(text)) {
						found[0] = list.getChildAt(i);
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** The mood texts the list shows, "|" after each. */
	private static String moods(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.text_tv);
			if (t != null && t.isShown()) {
				sb.append(t.getText()).append('|');
			}
		}
		return sb.toString();
	}


	/** Types into the comment bar that a mood row opened and sends it. */
	private static void sendComment(MainActivity main, String text) {
		settle(300);
		View bar = main.findViewById(R.id.center);
		((TextView) bar.findViewById(R.id.et_chat_info)).setText(text);
		ShadowToast.reset();
		bar.findViewById(R.id.button_send_chat).performClick();
	}

	/** Newest, following; like, comment, reply to a comment; my moods, delete one. */
	@Test
	public void moodFeed() {
		MainActivity main = startApp();
		login("demo", "demo123");
		main.findViewById(R.id.sns_ll).performClick();
		View sns = main.getSupportFragmentManager().findFragmentByTag("sns").getView();
		final ListView list = moodList(main);
		row(list, "今晚八点不见不散");
		String newest = moods(list);
		assertTrue(newest, newest.indexOf("小雨 :\n今晚八点") < newest.indexOf("阿杰 :\n谢谢大家的礼物"));
		assertFalse(newest, newest.contains("宝箱"));

		sns.findViewById(R.id.follow_mood_tv).performClick();
		waitUntil("the followed anchors' moods", new Callable<Boolean>() {
			public Boolean call() {
				return moods(list).contains("谢谢大家的礼物") && !moods(list).contains("新学的舞蹈");
			}
		});
		row(list, "谢谢大家的礼物").findViewById(R.id.like_ll).performClick();
		waitUntil("the like", new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) row(list, "谢谢大家的礼物").findViewById(R.id.like_count_tv)).getText().toString().equals("(41)");
			}
		});
		assertTrue(Servers.moodForTest("谢谢大家的礼物，爱你们").contains("likers=[20001]"));

		row(list, "谢谢大家的礼物").findViewById(R.id.speek_tv).performClick();
		sendComment(main, "");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		sendComment(main, "支持阿杰");
		waitForToast("评论成功");
		assertTrue(Servers.moodForTest("谢谢大家的礼物，爱你们").contains(" 0:支持阿杰"));

		// the comments open under the mood; a tap on one answers it
		row(list, "谢谢大家的礼物").findViewById(R.id.right_ll).performClick();
		waitUntil("the comments", new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) row(list, "谢谢大家的礼物").findViewById(R.id.reply_layout)).getChildCount() == 2;
			}
		});
		ViewGroup comments = (ViewGroup) row(list, "谢谢大家的礼物").findViewById(R.id.reply_layout);
		assertEquals("演示用户：支持阿杰", ((TextView) comments.getChildAt(0).findViewById(R.id.cnt_name)).getText().toString());
		comments.getChildAt(1).performClick();
		sendComment(main, "谢谢");
		waitForToast("评论成功");
		assertTrue(Servers.moodForTest("谢谢大家的礼物，爱你们").matches(".* [1-9][0-9]*:回复@金主大人：谢谢.*"));

		sns.findViewById(R.id.user_mood_tv).performClick();
		View mine = row(list, "今天在直播间抢到了宝箱");
		assertEquals("", ((TextView) mine.findViewById(R.id.check_state_tv)).getText().toString());
		ShadowToast.reset();
		mine.findViewById(R.id.del_tv).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		assertNull(Servers.moodForTest("今天在直播间抢到了宝箱"));
		assertFalse(moods(list).contains("宝箱"));
	}

	/** An empty mood is refused; a mood with a photo from the gallery is uploaded and published. */
	@Test
	public void publishMoodWithPhoto() throws Exception {
		MainActivity main = startApp();
		login("demo", "demo123");
		main.findViewById(R.id.sns_ll).performClick();
		View sns = main.getSupportFragmentManager().findFragmentByTag("sns").getView();
		sns.findViewById(R.id.send_mood_tv).performClick();
		Intent open = nextStarted(main);
		SendMoodActivity send = launch(open);

		send.findViewById(R.id.head2_right_tv).performClick();
		assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());

		((TextView) send.findViewById(R.id.mood_et)).setText("  新歌练好了\n明天见  ");
		send.findViewById(R.id.add_img).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Intent pick = nextStarted(send);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File jpeg = File.createTempFile("mood", ".jpg");
		FileOutputStream out = new FileOutputStream(jpeg);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
		assertEquals(View.VISIBLE, send.findViewById(R.id.delete_iv).getVisibility());

		final SendMoodActivity sending = send;
		send.findViewById(R.id.head2_right_tv).performClick();
		waitUntil("the mood to be published", new Callable<Boolean>() {
			public Boolean call() {
				return sending.isFinishing();
			}
		});
		String stored = Servers.moodForTest("新歌练好了\n明天见");
		assertTrue(stored, stored.contains("\"img\":\"http://upload.liveshow.example/album/photo/"));

		shadowOf(main).receiveResult(open, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		sns.findViewById(R.id.user_mood_tv).performClick();
		// both lines of the mood show
		View mine = row(moodList(main), "新歌练好了\n明天见");
		assertEquals(View.VISIBLE, mine.findViewById(R.id.photo_iv).getVisibility());
	}

	/** An avatar in the feed opens the anchor's zone: profile, moods, follow, into the room. */
	@Test
	public void anchorZoneFollowAndEnterRoom() {
		MainActivity main = startApp();
		login("demo", "demo123");
		main.findViewById(R.id.sns_ll).performClick();
		row(moodList(main), "成都下雨了").findViewById(R.id.anchor_head_img).performClick();
		Intent open = nextStarted(main);
		assertEquals("10005", open.getStringExtra("common_key"));
		final AnchorInfoActivity zone = launch(open);
		final ListView list = zone.listView.getRefreshableView();
		row(list, "成都下雨了，大家注意带伞");
		assertEquals("米粒的直播间", ((TextView) zone.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("米粒", ((TextView) zone.findViewById(R.id.name_tv)).getText().toString());
		// online grade 3: three stars
		assertEquals(3, ((ViewGroup) zone.findViewById(R.id.online_ll)).getChildCount());
		assertEquals("关注TA", ((TextView) zone.findViewById(R.id.focus_tv2)).getText().toString());

		zone.findViewById(R.id.focus_ll).performClick();
		waitForToast("关注成功");
		assertEquals("取消关注", ((TextView) zone.findViewById(R.id.focus_tv2)).getText().toString());
		assertTrue(Servers.followsForTest("demo", "10005"));

		zone.findViewById(R.id.header_space).performClick();
		Intent room = nextStarted(zone);
		assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
		assertEquals("10005", room.getStringExtra("anchorid"));
	}
}
