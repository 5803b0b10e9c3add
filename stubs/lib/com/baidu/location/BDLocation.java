// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): one fix with its address.
package com.baidu.location;

public class BDLocation {
	private final String addrStr;

	public BDLocation(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
