// Stand-in for the Baidu location SDK: a location fix as LocationClient delivers it.
// Replaces com.baidu.location.BDLocation; its values come from the app's config setting.
package com.baidu.location;

public class BDLocation {
	/**
	 * These codes differ from the Baidu SDK's (61, 161, 65, 66 there), so compare getLocType only
	 * with these constants.
	 */
	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;
	public static final int TypeCacheLocation = 3;
	public static final int TypeOffLineLocation = 4;

	private final double latitude;
	private final double longitude;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	/** A fix read from the setting counts as an offline fix; this stand-in delivers no failures. */
	public int getLocType() {
		return TypeOffLineLocation;
	}
}
