package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The chat server. In: one JSON object per line (init, join, send, heart).
 * Out: frames of a 2-byte big-endian length (counting those 2 bytes) and the UTF-8 JSON, each
 * frame in one write. Public lines go to the room, private ones to the target and the sender;
 * every join is announced to the room. The HTTP side pushes its frames with push / pushTo.
 */
final class Chat {
	private static final class Conn {
		final Socket socket;
		final OutputStream out;
		final int number;
		volatile String room = "";
		volatile String user = "";
		volatile boolean joined;

		Conn(Socket socket, int number) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
			this.number = number;
		}
	}

	private static final List<Conn> conns = new CopyOnWriteArrayList<Conn>();
	private static final AtomicInteger numbers = new AtomicInteger();
	/** "room|user" pairs that may not speak (set by the HTTP side's mute). */
	static final Set<String> muted = ConcurrentHashMap.newKeySet();
	/** The last public lines of each room, oldest first (userJoinRoom sends them as public). */
	private static final Map<String, LinkedList<JsonObject>> history = new ConcurrentHashMap<String, LinkedList<JsonObject>>();
	private static final int HISTORY = 10;
	private static volatile ServerSocket server;

	/** Listens on the loopback port given (0 = any free one); returns the port. */
	static synchronized int start(int port) throws IOException {
		final ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getByName(Servers.LOOPBACK), port));
		server = ss;
		daemon("chat-accept", new Runnable() {
			@Override
			public void run() {
				while (!ss.isClosed()) {
					try {
						final Conn c = new Conn(ss.accept(), numbers.incrementAndGet());
						conns.add(c);
						daemon("chat-" + c.number, new Runnable() {
							@Override
							public void run() {
								serve(c);
							}
						});
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		});
		return ss.getLocalPort();
	}

	static synchronized void stop() {
		if (server != null) {
			close(server);
			server = null;
		}
		for (Conn c : conns) {
			close(c.socket);
		}
		conns.clear();
		muted.clear();
		history.clear();
	}

	static int port() {
		ServerSocket ss = server;
		return ss == null ? 0 : ss.getLocalPort();
	}

	/** Connections that have joined the room. */
	static int viewers(String room) {
		int n = 0;
		for (Conn c : conns) {
			if (c.joined && c.room.equals(room)) {
				n++;
			}
		}
		return n;
	}

	/** The ids of the users (not guests) that have joined the room, each once, in join order. */
	static List<String> users(String room) {
		Set<String> ids = new LinkedHashSet<String>();
		for (Conn c : conns) {
			if (c.joined && c.room.equals(room) && !c.user.isEmpty()) {
				ids.add(c.user);
			}
		}
		return new ArrayList<String>(ids);
	}

	/** Copies of the room's last public lines, oldest first. */
	static List<JsonObject> history(String room) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		LinkedList<JsonObject> h = history.get(room);
		if (h != null) {
			synchronized (h) {
				for (JsonObject f : h) {
					out.add(f.deepCopy());
				}
			}
		}
		return out;
	}

	static boolean inRoom(String room, String user) {
		for (Conn c : conns) {
			if (c.joined && c.room.equals(room) && c.user.equals(user) && !user.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/** Sends a frame to everyone in the room. */
	static void push(String room, JsonObject frame) {
		byte[] f = frame(frame);
		for (Conn c : conns) {
			if (c.joined && c.room.equals(room)) {
				write(c, f);
			}
		}
	}

	/** Sends a frame to one user's connections in the room. */
	static void pushTo(String room, String user, JsonObject frame) {
		byte[] f = frame(frame);
		for (Conn c : conns) {
			if (c.joined && c.room.equals(room) && c.user.equals(user)) {
				write(c, f);
			}
		}
	}

	static byte[] frame(JsonObject o) {
		byte[] body = o.toString().getBytes(Req.UTF8);
		if (body.length + 2 > 0xffff) {
			throw new IllegalArgumentException("chat frame too long: " + body.length);
		}
		byte[] f = new byte[body.length + 2];
		f[0] = (byte) ((body.length + 2) >> 8);
		f[1] = (byte) (body.length + 2);
		System.arraycopy(body, 0, f, 2, body.length);
		return f;
	}

	/** send_user_info / to_user_info of a user id (a user, an anchor, or a guest). */
	static JsonObject userInfo(String id, int guestNumber) {
		JsonObject o = new JsonObject();
		JsonObject ext = new JsonObject();
		String nickname = "游客" + guestNumber;
		String vip = "0";
		State s = Servers.state;
		if (s != null && !id.isEmpty()) {
			synchronized (s) {
				State.User u = s.users.get(id);
				JsonObject a = s.anchors.get(id);
				if (u != null) {
					nickname = u.nickname;
					vip = u.extra.has("vip") ? u.extra.get("vip").getAsString() : "0";
				} else if (a != null) {
					nickname = a.get("nickname").getAsString();
				}
			}
		}
		o.addProperty("nickname", nickname);
		o.addProperty("user_id", id);
		ext.addProperty("vip", vip);
		o.add("phone_ext", ext);
		o.addProperty("badge", "{}");
		return o;
	}

	private static void serve(Conn c) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), Req.UTF8));
			for (String line; (line = in.readLine()) != null;) {
				JsonObject m;
				try {
					JsonElement e = JsonParser.parseString(line);
					if (!e.isJsonObject()) {
						continue;
					}
					m = e.getAsJsonObject();
				} catch (RuntimeException e) {
					continue;
				}
				handle(c, m);
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			conns.remove(c);
			close(c.socket);
		}
	}

	private static void handle(Conn c, JsonObject m) {
		String type = str(m, "mtype");
		if (type.equals("init")) {
			c.room = str(m, "room_user_id");
			c.user = str(m, "send_user_id");
		} else if (type.equals("join") && !c.room.isEmpty()) {
			c.joined = true;
			JsonObject f = new JsonObject();
			f.addProperty("type", "join");
			f.addProperty("room_user_id", c.room);
			f.addProperty("send_user_id", c.user);
			f.add("send_user_info", userInfo(c.user, c.number));
			f.add("chatdo", car(c.user));
			push(c.room, f);
		} else if (type.equals("send") && c.joined) {
			send(c, m);
		}
		// heart: nothing to answer; the connection stays open
	}

	private static void send(Conn c, JsonObject m) {
		String msg = str(m, "msg").replace("\r", "").replace("\n", "");
		if (msg.isEmpty()) {
			return;
		}
		if (msg.length() > 500) {
			msg = msg.substring(0, 500);
		}
		String to = str(m, "to_user_id");
		boolean whisper = str(m, "whisper").equals("-1");
		if (muted.contains(c.room + "|" + c.user)) {
			error(c, -1001, "你已被禁言");
			return;
		}
		if (whisper && c.user.isEmpty()) {
			error(c, -1007, "登录后才能私聊");
			return;
		}
		if (!to.isEmpty() && !inRoom(c.room, to) && !to.equals(c.room)) {
			error(c, -1023, "对方不在房间");
			return;
		}
		JsonObject f = new JsonObject();
		f.addProperty("type", "send");
		f.addProperty("public", whisper ? "-1" : "1");
		f.addProperty("room_user_id", c.room);
		f.addProperty("send_user_id", c.user);
		f.addProperty("to_user_id", to);
		f.addProperty("chatmsg", msg);
		f.addProperty("sendtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		f.add("send_user_info", userInfo(c.user, c.number));
		if (!to.isEmpty()) {
			f.add("to_user_info", userInfo(to, 0));
		}
		if (whisper) {
			pushTo(c.room, to, f);
			if (!to.equals(c.user)) {
				pushTo(c.room, c.user, f);
			}
		} else {
			push(c.room, f);
			LinkedList<JsonObject> h = history.computeIfAbsent(c.room, k -> new LinkedList<JsonObject>());
			synchronized (h) {
				h.add(f);
				if (h.size() > HISTORY) {
					h.removeFirst();
				}
			}
		}
	}

	/** The join's chatdo: the car the user drives in ({cid, cname}), or empty. */
	private static JsonObject car(String user) {
		JsonObject o = new JsonObject();
		State s = Servers.state;
		if (s != null && !user.isEmpty()) {
			synchronized (s) {
				State.User u = s.users.get(user);
				if (u != null && u.extra.has("car")) {
					o = u.extra.getAsJsonObject("car").deepCopy();
				}
			}
		}
		return o;
	}

	private static void error(Conn c, int chatno, String msg) {
		JsonObject f = new JsonObject();
		f.addProperty("type", "error");
		f.addProperty("chatno", chatno);
		f.addProperty("msg", msg);
		write(c, frame(f));
	}

	private static void write(Conn c, byte[] frame) {
		synchronized (c) {
			try {
				c.out.write(frame);
				c.out.flush();
			} catch (IOException e) {
				close(c.socket);
			}
		}
	}

	private static String str(JsonObject m, String key) {
		JsonElement e = m.get(key);
		return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	private static void daemon(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	private static void close(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
