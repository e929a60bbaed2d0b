// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves.
// BDLocationListener: receives the fixes of a started LocationClient.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
