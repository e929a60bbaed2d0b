// Stand-in for the Baidu location SDK (com.baidu.location). The served library needs native code
// that the host cannot load, and a location comes from a device.
// GeofenceClient: geofence alerts. The app only makes one; the stand-in does nothing.
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {

	public GeofenceClient(Context context) {
	}
}
