package com.dalmelia.api;

public class ConnectionConfig {
	/**
	 * ConnectRequest reads port when it is constructed, so a change affects only later requests.
	 */
	public static int defaultPort = 13;
	public static int port = defaultPort;
	/** The message server's host; null means ServerClient.messageHost. */
	public static String host = null;

	// The setting dalmelia.message ("host:port") points the message connection at one server.
	static {
		String server = System.getProperty("dalmelia.message");
		if (server != null) {
			host = server.substring(0, server.lastIndexOf(':'));
			port = Integer.parseInt(server.substring(server.lastIndexOf(':') + 1));
		}
	}
}
