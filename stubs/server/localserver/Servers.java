package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The app's backend, stood in on this machine: HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443
 * for every host name the app names (the JVM's hosts file points them here), and the chat server
 * on a free loopback port. Tests call start() / stop(); main() also starts the MQTT broker.
 *
 * Properties: localserver.data (seed file, default stubs/server/data.json), localserver.keystore
 * (default target/localserver.p12, made by the build), localserver.httpPort / httpsPort /
 * chatPort (80 / 443 / any).
 */
public final class Servers {
	/** The loopback address it answers on (another one lets several test runs share the machine). */
	static final String LOOPBACK = System.getProperty("localserver.address", "127.0.0.1");
	private static final char[] KEY_PASS = "changeit".toCharArray();

	static volatile State state;
	private static HttpServer http;
	private static HttpsServer https;
	private static ExecutorService pool;

	/** Starts (or restarts, with fresh state) with the seed file given or the default one. */
	public static synchronized void start() throws IOException {
		start(System.getProperty("localserver.data"));
	}

	public static synchronized void start(String dataPath) throws IOException {
		stop();
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		state = State.load(dataPath);
		Billing.paidForTest = false;
		SSLContext ssl = sslContext();
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "localserver-http");
				t.setDaemon(true);
				return t;
			}
		});
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) {
				Servers.handle(ex);
			}
		};
		InetAddress lo = InetAddress.getByName(LOOPBACK);
		try {
			http = HttpServer.create(new InetSocketAddress(lo, Integer.getInteger("localserver.httpPort", 80)), 50);
			https = HttpsServer.create(new InetSocketAddress(lo, Integer.getInteger("localserver.httpsPort", 443)), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			for (HttpServer s : new HttpServer[] { http, https }) {
				s.createContext("/", handler);
				s.setExecutor(pool);
				s.start();
			}
			Chat.start(Integer.getInteger("localserver.chatPort", 0));
		} catch (IOException e) {
			stop();
			throw e;
		}
	}

	public static synchronized void stop() {
		for (HttpServer s : new HttpServer[] { http, https }) {
			if (s != null) {
				s.stop(0);
			}
		}
		http = null;
		https = null;
		Chat.stop();
		if (pool != null) {
			pool.shutdownNow();
			pool = null;
		}
		state = null;
	}

	/** The chat server's port (what userJoinRoom sends as p), 0 when stopped. */
	public static int chatPort() {
		return Chat.port();
	}

	/** For tests only: whether Alipay payments that follow succeed (false after every start). */
	public static void setPaymentResultForTest(boolean paid) {
		Billing.paidForTest = paid;
	}

	/** For tests only: the code of the captcha drawn last. */
	public static String lastCaptchaForTest() {
		State s = state;
		synchronized (s) {
			return s.lastCaptcha;
		}
	}

	/** For tests only: the SMS code phoneSendCode last made for the phone, or null. */
	public static String smsCodeForTest(String phone) {
		State s = state;
		synchronized (s) {
			String[] sent = Mine.data(s).smsCodes.get(phone);
			return sent == null ? null : sent[1];
		}
	}

	/** For tests only: the beans of the user with that account. */
	public static long beansForTest(String account) {
		State s = state;
		synchronized (s) {
			return s.byAccount(account).dou;
		}
	}

	/** For tests only: the nicknames of the anchors that the home page's top row recommends. */
	public static String[] homeTopAnchorsForTest() {
		State s = state;
		synchronized (s) {
			java.util.List<String> names = new java.util.ArrayList<String>();
			for (com.google.gson.JsonObject a : s.anchorsByViewers()) {
				if (names.size() < 3 && a.get("isonline").getAsInt() == 1 && a.get("recommend").getAsInt() == 1) {
					names.add(a.get("nickname").getAsString());
				}
			}
			return names.toArray(new String[0]);
		}
	}

	/** For tests only: the user_hex of the user with that account (what another client of that user sends). */
	public static String userHexForTest(String account) {
		State s = state;
		synchronized (s) {
			return s.byAccount(account).hex;
		}
	}

	/** For tests only: whether the user with that account follows the anchor. */
	public static boolean followsForTest(String account, String anchor) {
		State s = state;
		synchronized (s) {
			return s.byAccount(account).follows.contains(anchor);
		}
	}

	/** For tests only: whether the user with that account wants the anchor's go-live reminder. */
	public static boolean remindedForTest(String account, String anchor) {
		State s = state;
		synchronized (s) {
			return Room.reminders(Room.data(s), s.byAccount(account)).contains(anchor);
		}
	}

	/**
	 * For tests only: the stored mood with that text (its JSON, plus "likers" and the comments
	 * "reply_to:content"), or null when there is none.
	 */
	public static String moodForTest(String text) {
		State s = state;
		synchronized (s) {
			for (com.google.gson.JsonObject m : Sns.data(s).moods) {
				if (m.get("text").getAsString().equals(text)) {
					String id = m.get("msgid").getAsString();
					StringBuilder sb = new StringBuilder(m.toString()).append(" likers=").append(Sns.data(s).likes.get(id));
					for (com.google.gson.JsonObject c : Sns.data(s).comments.get(id)) {
						sb.append(" ").append(c.get("reply_to").getAsString()).append(':').append(c.get("content").getAsString());
					}
					return sb.toString();
				}
			}
			return null;
		}
	}

	/** For tests only: a new message in the inbox of the user with that account. */
	public static void messageForTest(String account, String title) {
		State s = state;
		synchronized (s) {
			Misc.message(s, s.byAccount(account), title, "<p>" + title + "</p>", "", "");
		}
	}

	/** For tests only: the user with that account gives count of the gift to the room's anchor, paid in beans. */
	public static void giftForTest(String account, String room, int gid, int count) {
		State s = state;
		synchronized (s) {
			State.User u = s.byAccount(account);
			JsonObject g = Room.gift(s, gid);
			u.dou -= g.get("dou").getAsLong() * count;
			Room.giftFrame(s, u, room, room, g, count);
		}
	}

	/** For tests only: the seconds a viewer waits for the copper, silver and gold box; today's boxes start again. */
	public static void setLuckyBoxSecondsForTest(int copper, int silver, int gold) {
		State s = state;
		synchronized (s) {
			com.google.gson.JsonArray a = new com.google.gson.JsonArray();
			a.add(copper);
			a.add(silver);
			a.add(gold);
			s.seed.getAsJsonObject("luckyBox").add("seconds", a);
			Room.data(s).boxes.clear();
		}
	}

	/** For tests only: whether the user with that id has joined the room's chat. */
	public static boolean inChatForTest(String userId, String room) {
		return Chat.users(room).contains(userId);
	}

	/** Sends a chat frame (a JSON object's text) to everyone in the room. */
	public static void pushToRoom(String room, String frameJson) {
		Chat.push(room, JsonParser.parseString(frameJson).getAsJsonObject());
	}

	/**
	 * For tests only: the version that checkForUpdate offers from now on (the code, forced or
	 * not; the app asks the user only about a code above its own).
	 */
	public static void offerVersionForTest(String versionCode, boolean forced) {
		State s = state;
		synchronized (s) {
			com.google.gson.JsonObject v = s.seed.getAsJsonObject("version");
			v.addProperty("VersionCode", versionCode);
			v.addProperty("forced", forced ? 1 : 0);
			v.addProperty("showNotice", 1);
			v.addProperty("Descriptions", "修复了一些问题");
		}
	}

	/** For tests only: a field (content, atype, station, ...) of the feedback sent last, or null. */
	public static String lastFeedbackForTest(String field) {
		State s = state;
		synchronized (s) {
			java.util.List<com.google.gson.JsonObject> all = Rewards.data(s).feedback;
			return all.isEmpty() ? null : all.get(all.size() - 1).get(field).getAsString();
		}
	}

	/**
	 * Pushes a payload (JSON text) to every device that setDeviceToken last gave a token for the
	 * user, on its topic "meimei/<token>"; returns how many devices.
	 */
	public static int pushToUser(String account, String payloadJson) throws IOException {
		java.util.List<String> topics = new java.util.ArrayList<String>();
		State s = state;
		synchronized (s) {
			String id = s.byAccount(account).userid;
			for (java.util.Map.Entry<String, String> e : s.tokenUsers.entrySet()) {
				if (e.getValue().equals(id)) {
					topics.add("meimei/" + e.getKey());
				}
			}
		}
		Mosquitto.publish(topics, payloadJson);
		return topics.size();
	}

	/** Starts the servers and the MQTT broker and runs until killed. Argument: the seed file. */
	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? args[0] : System.getProperty("localserver.data"));
		String mqtt;
		try {
			mqtt = LOOPBACK + ":" + Mosquitto.start();
		} catch (IOException e) {
			mqtt = "not running (" + e.getMessage().trim() + ")";
		}
		System.out.println("localserver: http " + LOOPBACK + ":" + http.getAddress().getPort() + ", https "
				+ LOOPBACK + ":" + https.getAddress().getPort() + ", chat " + LOOPBACK + ":" + chatPort()
				+ ", mqtt " + mqtt);
	}

	static void handle(HttpExchange ex) {
		try {
			Req q = new Req(ex);
			State s = state;
			Api.Action a = Api.ACTIONS.get(q.p("do"));
			if (a == null) {
				a = Api.PATHS.get(q.path);
			}
			Object reply;
			if (a != null) {
				synchronized (s) {
					reply = a.run(q, s);
				}
			} else if (q.path.endsWith("/index.php")) {
				reply = Api.reply(-404, "no such action: " + q.p("do"));
			} else {
				reply = file(q, s);
			}
			q.send(reply);
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (IOException e) {
				// the reply had begun
			}
		} finally {
			ex.close();
		}
	}

	/** An uploaded file, else a placeholder PNG for any image path, else 404. */
	private static Object file(Req q, State s) {
		synchronized (s) {
			Req.Body b = s.files.get(q.path);
			if (b != null) {
				return b;
			}
		}
		if (q.path.toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp|webp)")) {
			return new Req.Body(200, "image/png", Png.placeholder(q.path));
		}
		return Req.Body.text(404, "text/plain", "not found: " + q.host + q.path);
	}

	private static SSLContext sslContext() throws IOException {
		File f = new File(System.getProperty("localserver.keystore", "target/localserver.p12"));
		if (!f.isFile()) {
			throw new IOException("no TLS key store " + f.getAbsolutePath() + " (mvn test-compile makes it)");
		}
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			InputStream in = new FileInputStream(f);
			try {
				ks.load(in, KEY_PASS);
			} finally {
				in.close();
			}
			// the JDK's own TLS: under Robolectric another provider (Conscrypt) stands first
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			kmf.init(ks, KEY_PASS);
			SSLContext c = SSLContext.getInstance("TLS", "SunJSSE");
			c.init(kmf.getKeyManagers(), null, null);
			return c;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}
}
