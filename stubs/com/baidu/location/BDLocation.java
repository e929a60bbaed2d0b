// Stand-in for the Baidu location SDK (com.baidu.location). The served library needs native code
// that the host cannot load, and a location comes from a device.
// BDLocation: one location fix; the app reads its address.
package com.baidu.location;

public class BDLocation {

	private String addrStr;

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}
}
