// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves.
// GeofenceClient: geofence alerts. The app only makes one; the stand-in does nothing.
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {

	public GeofenceClient(Context context) {
	}
}
