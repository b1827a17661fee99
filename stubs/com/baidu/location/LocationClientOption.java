// Stand-in for the Baidu location SDK's LocationClientOption, read by the stand-in LocationClient.
// The coordinate type and the address type are kept as asked, but fixes are not converted and carry
// no address.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String coorType;
	String addrType;
	int scanSpan;
	boolean cacheDisabled = true;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	/** Below 1000 ms one fix per request, as in the SDK; from 1000 ms a fix every scanSpan ms. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}
}
