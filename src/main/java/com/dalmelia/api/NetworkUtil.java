/*
 * Reports the current network as a small number for the api clients, judged from the active
 * network and its subtype. The checks run in a fixed order: no usable network, then wifi, then a
 * carrier gateway named with "wap", then the mobile generation.
 */
package com.dalmelia.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network kind for the api clients, as ServerClient numbers it (1 wap, 2 2g, 3 3g, 4 wifi,
 * 0 unknown or none).
 */
public class NetworkUtil {

	/**
	 * Returns null if there is no context or no connectivity service, so the caller needs only one
	 * null check.
	 */
	private static NetworkInfo activeInfo(Context context) {
		if (context == null)
			return null;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static int getNetworkType(Context context) {
		NetworkInfo info = activeInfo(context);
		if (info == null || !info.isAvailable())
			return 0;
		// Wifi is tested before the "wap" check, so a wifi network whose extra info mentions wap
		// still counts as 4.
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return 4;
		String extra = info.getExtraInfo();
		if (extra != null && extra.toLowerCase().contains("wap"))
			return 1;
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 2;
		// Every subtype not listed above, including unknown ones and non-mobile networks other
		// than wifi, counts as 3.
		default:
			return 3;
		}
	}
}
