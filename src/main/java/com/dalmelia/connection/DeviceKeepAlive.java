/*
 * Computes the keep-alive interval once from Build.MANUFACTURER and caches it: 300000 ms for one
 * listed manufacturer, otherwise -2.
 */
package com.dalmelia.connection;

import android.os.Build;

public class DeviceKeepAlive {
	private static int cachedInterval = -1;// -1：尚未确定
	
	public static int getKeepAliveInterval() {
		if (cachedInterval == -1) {
			String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
			if (manufacturer.equals("xiaomi")) {
				cachedInterval = 5 * 60 * 1000;
			}
			else
				cachedInterval = -2; // 此设备没有预设数据
		}
		return cachedInterval;
	}
}
