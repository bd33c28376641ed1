package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's location result (obfuscated accessors as the app calls
 * them): e() longitude, d() latitude, v() province, w() city, y() district, u() address.
 */
public class BDLocation {

	double longitude;
	double latitude;
	String province;
	String city;
	String district;
	String address;

	public double e() {
		return longitude;
	}

	public double d() {
		return latitude;
	}

	public String v() {
		return province;
	}

	public String w() {
		return city;
	}

	public String y() {
		return district;
	}

	public String u() {
		return address;
	}
}
