package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's location result: an Android Location plus (obfuscated
 * accessors) d() province, e() city, f() district; the address is the extra "desc".
 */
public class AMapLocation extends Location {

	String province = "";
	String city = "";
	String district = "";

	public AMapLocation(Location location) {
		super(location);
	}

	public String d() {
		return province;
	}

	public String e() {
		return city;
	}

	public String f() {
		return district;
	}
}
