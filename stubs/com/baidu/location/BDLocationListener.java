// Stand-in for the Baidu location SDK (com.baidu.location). The served library needs native code
// that the host cannot load, and a location comes from a device.
// BDLocationListener: receives the fixes of a started LocationClient.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
