/*
 * Common base of the AMap and Baidu providers, which implement start and stop.
 */
package com.dalmelia.api.location;

public abstract class LocationProvider {
	/**
	 * 启动定位过程
	 */
	public abstract void start();

	/**
	 * 停止定位过程
	 */
	public abstract void stop();
}
