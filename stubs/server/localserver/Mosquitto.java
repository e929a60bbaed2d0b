package localserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The MQTT broker: Debian's mosquitto, run as a process on a free loopback port
 * (-Dlocalserver.mosquitto= names another binary). Its log is mosquitto.log in its temp dir.
 */
public final class Mosquitto {
	private static Process process;
	private static int port;
	private static File dir;
	private static boolean hooked;

	/** Starts the broker (once); returns its port. */
	public static synchronized int start() throws IOException {
		if (process != null && process.isAlive()) {
			return port;
		}
		ServerSocket probe = new ServerSocket(0, 1, java.net.InetAddress.getByName(Servers.LOOPBACK));
		port = probe.getLocalPort();
		probe.close();
		dir = Files.createTempDirectory("mosquitto").toFile();
		File conf = new File(dir, "mosquitto.conf");
		OutputStream out = new FileOutputStream(conf);
		out.write(("listener " + port + " " + Servers.LOOPBACK + "\nallow_anonymous true\npersistence false\n")
				.getBytes(Req.UTF8));
		out.close();
		process = new ProcessBuilder(System.getProperty("localserver.mosquitto", "/usr/sbin/mosquitto"), "-c",
				conf.getPath()).redirectErrorStream(true).redirectOutput(new File(dir, "mosquitto.log")).start();
		if (!hooked) {
			hooked = true;
			Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
				@Override
				public void run() {
					stop();
				}
			}));
		}
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			if (!process.isAlive()) {
				break;
			}
			try (Socket s = new Socket()) {
				s.connect(new InetSocketAddress(Servers.LOOPBACK, port), 200);
				return port;
			} catch (IOException e) {
				sleep(100);
			}
		}
		String log = new String(Files.readAllBytes(new File(dir, "mosquitto.log").toPath()), Req.UTF8);
		stop();
		throw new IOException("mosquitto did not start: " + log);
	}

	public static synchronized void stop() {
		if (process != null) {
			process.destroy();
			try {
				if (!process.waitFor(5, TimeUnit.SECONDS)) {
					process.destroyForcibly().waitFor();
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			process = null;
		}
		if (dir != null) {
			for (File f : dir.listFiles()) {
				f.delete();
			}
			dir.delete();
			dir = null;
		}
	}

	/** The broker's port, 0 when it is not running. */
	public static synchronized int port() {
		return process != null && process.isAlive() ? port : 0;
	}

	/** Publishes the payload (QoS 1, not retained) to each topic, as the backend's push sender. */
	static void publish(java.util.List<String> topics, String payload) throws IOException {
		try {
			org.eclipse.paho.client.mqttv3.MqttClient c = new org.eclipse.paho.client.mqttv3.MqttClient(
					"tcp://" + Servers.LOOPBACK + ":" + port(), "localserver-push",
					new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
			c.connect();
			for (String topic : topics) {
				c.publish(topic, payload.getBytes(Req.UTF8), 1, false);
			}
			c.disconnect();
			c.close();
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new IOException(e);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
