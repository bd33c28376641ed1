package com.dalmelia;

import android.content.Context;

/**
 * Network state under the name the main tabs use.
 */
public class NetUtils {

	public static boolean isWifi(Context context) {
		return CommonUtils.isWifiAvailable(context);
	}
}
