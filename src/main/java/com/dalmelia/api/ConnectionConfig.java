package com.dalmelia.api;

public class ConnectionConfig {
	/**
	 * ConnectRequest reads port when it is constructed, so a change affects only later requests.
	 */
	public static int defaultPort = 13;
	public static int port = defaultPort;
}
