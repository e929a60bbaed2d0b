// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves.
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
