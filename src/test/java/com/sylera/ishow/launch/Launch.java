package com.sylera.ishow.launch;

import localserver.Mosquitto;
import localserver.Servers;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the stand-in servers (backend, chat, broker), then the app: runs
 * {@link LaunchActivity#launch()} under Robolectric (the host).
 * Usage: Launch [activity class]; -Dlaunch.png=file.png also saves a screenshot.
 */
public class Launch {
	public static void main(String[] args) throws Exception {
		Servers.start();
		Mosquitto.start();
		if (args.length > 0) {
			System.setProperty("launch.activity", args[0]);
		}
		Result result = new JUnitCore().run(Request.method(LaunchActivity.class, "launch"));
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		Mosquitto.stop();
		Servers.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
