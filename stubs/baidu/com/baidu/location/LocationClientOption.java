// Stand-in for the Baidu location SDK: the options a caller sets on LocationClient.
// Replaces com.baidu.location.LocationClientOption; the stand-in keeps them and locates by setting.
package com.baidu.location;

public class LocationClientOption {
	private boolean openGps;
	private String coorType;
	private int priority;
	private String prodName;
	private String addrType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
