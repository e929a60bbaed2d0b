package com.sylera.ishow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylera.ishow.AppTest;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.Socket;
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

/** The live room — watch, chat, follow, viewers; opened from links. */
public class RoomJobsTest extends AppTest {
	private static final int PUBLIC = R.id.lv_public_chat;

	@Test
	public void watchTheStreamAndSwitchToAudio() {
		LiveRoomActivity room = openRoom(startApp(), "阿杰");
		waitForPlayer(0);
		assertEquals(DataSource.toDataSource("http://live.example/live/10003.wav"), players.get(0).getDataSource());
		assertFalse(room.findViewById(R.id.rl_video_loading).isShown());

		room.findViewById(R.id.but_video_select).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.RelativeLayout2).performClick();
		waitForPlayer(1);
		assertEquals(DataSource.toDataSource("http://live.example/live/10003_audio.wav"), players.get(1).getDataSource());
		assertTrue(room.findViewById(R.id.rl_video_loading2).isShown());
	}

	@Test
	public void aStreamThatMediaPlayerCannotPlayGoesToIjkPlayer() {
		mediaPlayerFails = true;
		LiveRoomActivity room = openRoom(startApp(), "阿杰");
		waitForPlayer(0);
		players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		settle(300);
		assertFalse(room.findViewById(R.id.rl_video_loading).isShown());
		// the FFmpeg player has no audio mode
		room.findViewById(R.id.but_video_select).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.RelativeLayout2).performClick();
		assertEquals("系统音频模式暂不支持", ((TextView) room.findViewById(R.id.load_progress_tv2)).getText().toString());
	}

	@Test
	public void twoClientsInOneRoomChat() throws Exception {
		MainActivity main = startApp();
		login("demo", "demo123");
		LiveRoomActivity room = openRoom(main, "琳达");
		waitForLine(room, PUBLIC, "欢迎 演示用户 进入房间");
		ChatClient rich = new ChatClient("10008", "20002");
		waitForLine(room, PUBLIC, "欢迎 土豪开着 跑车");

		say(room, "  ");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		// text and an emoticon from the emoticon keyboard
		EditText input = (EditText) room.findViewById(R.id.et_chat_info);
		input.setText("大家好");
		input.setSelection(3);
		room.findViewById(R.id.iv_expression).performClick();
		settle(200);
		GridView faces = (GridView) find(room.findViewById(R.id.in_expression_page), GridView.class);
		String face = (String) faces.getItemAtPosition(0);
		faces.performItemClick(null, 0, 0);
		room.findViewById(R.id.expression_send_tv).performClick();
		JSONObject heard = rich.waitFor("send");
		assertEquals("大家好" + face, heard.getString("chatmsg"));
		assertEquals("演示用户", heard.getJSONObject("send_user_info").getString("nickname"));
		Spanned own = waitForLine(room, PUBLIC, "演示用户 对 琳达 说: 大家好");
		assertEquals(1, own.getSpans(0, own.length(), ImageSpan.class).length);

		rich.send("1", "", "你好");
		Spanned richLine = waitForLine(room, PUBLIC, "土豪 说: 你好");
		rich.send("-1", "20001", "悄悄话");
		waitForLine(room, R.id.lv_private_chat, "土豪 对 演示用户 说: 悄悄话");
		assertTrue(room.findViewById(R.id.room_tab_private_notice).isShown());

		// a whisper back: tap his name, "对Ta悄悄说"
		richLine.getSpans(0, richLine.length(), ClickableSpan.class)[0].onClick(room.findViewById(PUBLIC));
		GridView actions = (GridView) room.viewerPopup.getContentView().findViewById(R.id.viewer_gridview);
		actions.performItemClick(null, 2, 2);
		say(room, "只对你说");
		heard = rich.waitFor("send", "只对你说");
		assertEquals("-1", heard.getString("public"));
		assertEquals("20002", heard.getString("to_user_id"));
		rich.close();
	}

	@Test
	public void roomEventsFromTheChatServer() throws Exception {
		MainActivity main = startApp();
		login("demo", "demo123");
		LiveRoomActivity room = openRoom(main, "小雨");
		waitForLine(room, PUBLIC, "欢迎 演示用户 进入房间");
		String rich = Servers.userHexForTest("rich");

		api("UserAction&type=1&room_user_id=10001&to_user_id=10001&attribute=1&param=3&isb=-1&user_hex=" + rich);
		assertTrue(waitForLine(room, PUBLIC, "玫瑰 3个").toString().startsWith("土豪 向 小雨 送了 "));
		Servers.pushToRoom("10001", "{\"type\":\"notice\",\"send_user_info\":{\"nickname\":\"土豪\",\"user_id\":\"20002\"},"
				+ "\"chatdo\":{\"id\":\"20\",\"type\":\"1\",\"senddoforto\":\"送了主播5个\"}}");
		waitForLine(room, PUBLIC, "土豪 送了主播5个小阳光");

		// the room's manager mutes, then kicks the user
		ShadowToast.reset();
		api("audienceManageAct&type=1&room_user_id=10001&user_id=20001&user_hex=" + rich);
		waitForLine(room, PUBLIC, "演示用户 被 土豪禁言");
		assertEquals("您被禁言了", ShadowToast.getTextOfLatestToast());
		api("audienceManageAct&type=3&room_user_id=10001&user_id=20001&user_hex=" + rich);
		waitUntil("the kicked-out dialog", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog())
						.getMessage().toString().equals("您被踢出房间");
			}
		});
	}

	@Test
	public void followTheAnchorAndTheGoLiveReminder() {
		MainActivity main = startApp();
		login("demo", "demo123");
		LiveRoomActivity room = openRoom(main, "琳达");
		// the video's follow button, shown while the room opens
		room.findViewById(R.id.but_follow).performClick();
		waitForToast("关注成功");
		assertTrue(room.findViewById(R.id.ll_cancel_follow).getVisibility() == View.VISIBLE);
		assertTrue(Servers.followsForTest("demo", "10008"));
		// the anchor bar, opened with a tap on the video
		while (!room.findViewById(R.id.anchor_info_show_ll).isShown()) {
			room.findViewById(R.id.fl_video).performClick();
		}
		TextView follow = (TextView) room.anchorInfoLayout.findViewById(R.id.btn_focus);
		assertEquals("已关注", follow.getText().toString());
		follow.performClick();
		waitForToast("取消关注成功");
		assertEquals("关注", follow.getText().toString());
		assertFalse(Servers.followsForTest("demo", "10008"));

		final TextView clock = room.clockButton;
		assertEquals("开播提醒", clock.getText().toString());
		clock.performClick();
		waitUntil("the reminder on", new Callable<Boolean>() {
			public Boolean call() {
				return clock.getText().toString().equals("已提醒");
			}
		});
		assertTrue(Servers.remindedForTest("demo", "10008"));
		clock.performClick();
		waitUntil("the reminder off", new Callable<Boolean>() {
			public Boolean call() {
				return clock.getText().toString().equals("开播提醒");
			}
		});
		assertFalse(Servers.remindedForTest("demo", "10008"));
	}

	@Test
	public void aGuestIsAskedToLogInToFollow() {
		LiveRoomActivity room = openRoom(startApp(), "阿杰");
		room.findViewById(R.id.but_follow).performClick();
		assertEquals("登录后才能操作", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void theViewerListAndItsActions() throws Exception {
		MainActivity main = startApp();
		login("rich", "rich123"); // manages the room
		final LiveRoomActivity room = openRoom(main, "阿杰");
		ChatClient demo = new ChatClient("10003", "20001");
		waitForLine(room, PUBLIC, "欢迎 演示用户 进入房间");

		room.findViewById(R.id.room_tab_viewer).performClick();
		final ExpandableListView list = (ExpandableListView) find(room.findViewById(R.id.ulPullpd), ExpandableListView.class);
		waitUntil("the viewers", new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2;
			}
		});
		int at = viewerNamed(list, "演示用户");
		list.performItemClick(null, at, at);
		settle(200);
		GridView actions = (GridView) find(list, GridView.class);

		actions.performItemClick(null, 4, 4); // 禁言
		waitForToast("已禁言演示用户");
		JSONObject f = demo.waitFor("action");
		assertEquals("20001", f.getJSONObject("chatdo").getString("t_user"));
		demo.send("1", "", "我还能说吗");
		assertEquals(-1001, demo.waitFor("error").getInt("chatno"));
		actions.performItemClick(null, 5, 5); // 解除禁言
		waitForToast("已解除演示用户的禁言");
		actions.performItemClick(null, 3, 3); // 踢出房间
		waitForToast("已将演示用户踢出房间");
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		demo.close();
	}

	@Test
	public void aDeepLinkAndAPushOpenTheRoom() {
		startApp(); // the app has run before: its gift table is loaded
		MainActivity main = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("ishow://10001_WTV")).setClass(app(), MainActivity.class));
		LiveRoomActivity room = joined(launch(nextStarted(main)));
		assertTrue(main.isFinishing());
		assertEquals("小雨", ((TextView) room.findViewById(R.id.tv_current_chat_name)).getText().toString());
		waitForPlayer(0);
		assertEquals(DataSource.toDataSource("http://live.example/live/10001.wav"), players.get(0).getDataSource());

		// a push's notification opens the room by the anchor's id (PushService, type 1)
		room = joined((LiveRoomActivity) launch(new Intent(app(), LiveRoomActivity.class).putExtra("anchorid", "10002")));
		assertEquals("安琪", ((TextView) room.findViewById(R.id.tv_current_chat_name)).getText().toString());
		waitForPlayer(1);
		assertEquals(DataSource.toDataSource("http://live.example/live/10002.wav"), players.get(1).getDataSource());
	}

	// ---- helpers

	/** Android's MediaPlayer under the host: each stream plays a minute, or never gets prepared. */
	final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();
	boolean mediaPlayerFails;

	@Before
	public void streams() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(60000, mediaPlayerFails ? -1 : 0);
			}
		});
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
	}

	private void waitForPlayer(final int n) {
		waitUntil("player " + n + " to play", new Callable<Boolean>() {
			public Boolean call() {
				return players.size() > n && (players.get(n).isReallyPlaying() || mediaPlayerFails);
			}
		});
	}

	/** Opens the anchor from the home list, as a user taps it; returns when the room has joined its chat. */
	private static LiveRoomActivity openRoom(final MainActivity main, final String nickname) {
		final View[] photo = new View[1];
		waitUntil(nickname + " in the home list", new Callable<Boolean>() {
			public Boolean call() {
				return (photo[0] = photoOf(main.getWindow().getDecorView(), nickname)) != null;
			}
		});
		photo[0].performClick();
		return joined((LiveRoomActivity) launch(nextStarted(main)));
	}

	private static LiveRoomActivity joined(final LiveRoomActivity room) {
		waitUntil("the room's join", new Callable<Boolean>() {
			public Boolean call() {
				return room.chatPager != null && room.chatPager.getRoom_tab_viewer().getText().toString().contains("(");
			}
		});
		return room;
	}


	private static View find(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), type);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	private static int viewerNamed(ExpandableListView list, String nickname) {
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			if (list.getExpandableListAdapter().getGroup(i).toString().contains(nickname)) {
				return i;
			}
		}
		throw new AssertionError(nickname + " is not in the viewer list");
	}

	private static void say(LiveRoomActivity room, String text) {
		((TextView) room.findViewById(R.id.et_chat_info)).setText(text);
		room.findViewById(R.id.button_send_chat).performClick();
	}

	/** A request to the backend as another client of the user makes it. */
	private static void api(String action) throws IOException {
		InputStream in = new URL("http://www.liveshow.example/index.php?action=Phone/Android&do=" + action).openStream();
		in.close();
	}


	/** Waits for a chat line with the text; returns it. */
	private static Spanned waitForLine(final Activity a, final int listId, final String text) {
		final Spanned[] line = new Spanned[1];
		waitUntil("a line with " + text, new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter ad = ((ListView) a.findViewById(listId)).getAdapter();
				for (int i = 0; ad != null && i < ad.getCount(); i++) {
					if (ad.getItem(i).toString().contains(text)) {
						line[0] = (Spanned) ad.getItem(i);
						return true;
					}
				}
				return false;
			}
		});
		return line[0];
	}

	/** Another client in the room: a plain socket speaking the chat protocol. */
	static final class ChatClient {
		final Socket socket;
		final String room, user;
		final List<JSONObject> frames = new CopyOnWriteArrayList<JSONObject>();

		ChatClient(String room, String user) throws IOException {
			this.room = room;
			this.user = user;
			socket = new Socket(System.getProperty("localserver.address", "127.0.0.1"), Servers.chatPort());
			line("{\"mtype\":\"init\",\"room_user_id\":\"" + room + "\",\"send_user_id\":\"" + user + "\",\"e\":\"\"}");
			line("{\"mtype\":\"join\",\"room_user_id\":\"" + room + "\",\"send_user_id\":\"" + user + "\"}");
			Thread reader = new Thread(new Runnable() {
				public void run() {
					try {
						DataInputStream in = new DataInputStream(socket.getInputStream());
						while (true) {
							byte[] body = new byte[in.readUnsignedShort() - 2];
							in.readFully(body);
							frames.add(new JSONObject(new String(body, "UTF-8")));
						}
					} catch (Exception e) {
						// closed
					}
				}
			});
			reader.setDaemon(true);
			reader.start();
		}

		void send(String whisper, String to, String msg) throws IOException {
			line("{\"mtype\":\"send\",\"room_user_id\":\"" + room + "\",\"send_user_id\":\"" + user + "\",\"to_user_id\":\""
					+ to + "\",\"whisper\":\"" + whisper + "\",\"msg\":\"" + msg + "\"}");
		}

		private void line(String s) throws IOException {
			OutputStream out = socket.getOutputStream();
			out.write((s + "\n").getBytes("UTF-8"));
			out.flush();
		}

		JSONObject waitFor(String type) {
			return waitFor(type, "");
		}

		/** The first frame of the type, not of its own sending, whose chat text holds the text given. */
		JSONObject waitFor(final String type, final String text) {
			final JSONObject[] got = new JSONObject[1];
			waitUntil("a " + type + " frame", new Callable<Boolean>() {
				public Boolean call() {
					for (JSONObject f : frames) {
						if (f.optString("type").equals(type) && !f.optString("send_user_id").equals(user)
								&& f.optString("chatmsg").contains(text)) {
							got[0] = f;
							return true;
						}
					}
					return false;
				}
			});
			return got[0];
		}

		void close() throws IOException {
			socket.close();
		}
	}
}
