package com.sylera.ishow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylera.ishow.AppTest;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.Servers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import tv.qunxing.meimei.R;

/** Jobs 13, 14, 16, 17, 48: the live room — watch, chat, follow, viewers, deep links. */
public class RoomJobsTest extends AppTest {

	@Test
	public void chatWithAnotherClientInTheRoom() throws Exception {
		MainActivity main = startApp();
		login("demo", "demo123");
		final LiveRoomActivity room = openFirstRoom(main);
		waitForLine(room, R.id.lv_public_chat, "欢迎 演示用户 进入房间");
		ChatClient rich = new ChatClient("10003", "20002");
		waitForLine(room, R.id.lv_public_chat, "欢迎 土豪开着 跑车");

		say(room, "大家好");
		JSONObject heard = rich.waitFor("send");
		assertEquals("大家好", heard.getString("chatmsg"));
		assertEquals("演示用户", heard.getJSONObject("send_user_info").getString("nickname"));

		rich.send("1", "", "你好[`x_kiss`]");
		waitForLine(room, R.id.lv_public_chat, "土豪 说: 你好");
		rich.send("-1", "20001", "悄悄话");
		waitForLine(room, R.id.lv_private_chat, "土豪 对 演示用户 说: 悄悄话");
		rich.close();
	}

	@Test
	public void watchTheStreamAndSwitchToAudio() {
		final LiveRoomActivity room = openFirstRoom(startApp());
		waitUntil("the video to play", new Callable<Boolean>() {
			public Boolean call() {
				return !players.isEmpty() && players.get(players.size() - 1).isReallyPlaying();
			}
		});
		assertEquals(DataSource.toDataSource("http://live.example/live/10003.wav"), players.get(0).getDataSource());
		assertFalse(room.findViewById(R.id.rl_video_loading).isShown());

		room.findViewById(R.id.but_video_select).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.RelativeLayout2).performClick();
		waitUntil("the audio to play", new Callable<Boolean>() {
			public Boolean call() {
				return players.size() == 2 && players.get(1).isReallyPlaying();
			}
		});
		assertEquals(DataSource.toDataSource("http://live.example/live/10003_audio.wav"), players.get(1).getDataSource());
		assertTrue(room.findViewById(R.id.rl_video_loading2).isShown());
	}

	@Test
	public void deepLinkOpensTheRoom() {
		startApp(); // the app has run before: its gift table is loaded
		MainActivity main = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("meimei://10001_WTV")).setClass(app(), MainActivity.class));
		final LiveRoomActivity room = launch(nextStarted(main));
		waitUntil("the room's chat", new Callable<Boolean>() {
			public Boolean call() {
				return room.chatPager != null;
			}
		});
		assertTrue(main.isFinishing());
		assertEquals("小雨", ((TextView) room.findViewById(R.id.tv_current_chat_name)).getText().toString());
		waitUntil("the video to play", new Callable<Boolean>() {
			public Boolean call() {
				return !players.isEmpty() && players.get(players.size() - 1).isReallyPlaying();
			}
		});
	}

	// ---- helpers

	/** Android's MediaPlayer under the host: every stream plays a minute; players made, oldest first. */
	final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();

	@Before
	public void streamsPlay() {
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


	/** Opens the first anchor of the home list, as a user taps it; returns when the room has joined its chat. */
	private static LiveRoomActivity openFirstRoom(final MainActivity main) {
		waitUntil("the home list", new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.iv_item_photo) != null;
			}
		});
		main.findViewById(R.id.iv_item_photo).performClick();
		final LiveRoomActivity room = launch(nextStarted(main));
		waitUntil("the room's chat", new Callable<Boolean>() {
			public Boolean call() {
				return room.chatPager != null;
			}
		});
		return room;
	}

	private static void say(LiveRoomActivity room, String text) {
		((TextView) room.findViewById(R.id.et_chat_info)).setText(text);
		room.findViewById(R.id.button_send_chat).performClick();
	}

	/** The lines a chat list shows, one a line. */
	static String lines(Activity a, int listId) {
		ListAdapter ad = ((ListView) a.findViewById(listId)).getAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			b.append(ad.getItem(i)).append('\n');
		}
		return b.toString();
	}

	static void waitForLine(final Activity a, final int listId, final String text) {
		waitUntil("a line with " + text, new Callable<Boolean>() {
			public Boolean call() {
				return lines(a, listId).contains(text);
			}
		});
	}

	/** A second client in the room: a plain socket speaking the chat protocol (server.md B.7). */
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
			line("{\"mtype\":\"send\",\"room_user_id\":\"" + room + "\",\"send_user_id\":\"" + user
					+ "\",\"to_user_id\":\"" + to + "\",\"whisper\":\"" + whisper + "\",\"msg\":\"" + msg + "\"}");
		}

		private void line(String s) throws IOException {
			OutputStream out = socket.getOutputStream();
			out.write((s + "\n").getBytes("UTF-8"));
			out.flush();
		}

		/** The first frame of the type that came from someone else. */
		JSONObject waitFor(final String type) {
			final JSONObject[] got = new JSONObject[1];
			waitUntil("a " + type + " frame", new Callable<Boolean>() {
				public Boolean call() {
					for (JSONObject f : frames) {
						if (f.optString("type").equals(type) && !f.optString("send_user_id").equals(user)) {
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
