// Stand-in for the Baidu location SDK (com.baidu.location). The served library needs native code
// that the host cannot load, and a location comes from a device.
// LocationClient: locates the device and hands each fix to the registered listeners on the main
// thread. The host has no Baidu location service, so the stand-in reports no location: start()
// delivers nothing, unless a test has set a fix with setLocationForTest, which start() then
// delivers, and again every scan span (LocationClientOption.setScanSpan, at least 1000 ms) until
// stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static volatile BDLocation testLocation;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	/** For tests only: the fix that the following start() calls deliver (null = none). */
	public static void setLocationForTest(BDLocation location) {
		testLocation = location;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		final BDLocation location = testLocation;
		if (location == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
				if (started && option != null && option.getScanSpan() >= 1000) {
					handler.postDelayed(this, option.getScanSpan());
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
