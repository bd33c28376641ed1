package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for the AMap location SDK's listener (obfuscated name e): an Android LocationListener
 * that also receives AMap locations through a().
 */
public interface e extends LocationListener {

	void a(AMapLocation location);
}
