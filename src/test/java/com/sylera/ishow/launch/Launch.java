package com.sylera.ishow.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app from the shell: runs {@link LaunchActivity#launch()} under Robolectric (the host).
 * Usage: Launch [activity class]; -Dlaunch.png=file.png also saves a screenshot.
 */
public class Launch {
	public static void main(String[] args) {
		if (args.length > 0) {
			System.setProperty("launch.activity", args[0]);
		}
		Result result = new JUnitCore().run(Request.method(LaunchActivity.class, "launch"));
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
