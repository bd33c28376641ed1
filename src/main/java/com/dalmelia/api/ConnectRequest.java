/*
 * Carries one connection attempt: the address on ConnectionConfig.port, the channel Connector
 * opens, any error, and start and end times. Printer calls logResult once Connector hands the
 * request over.
 */
package com.dalmelia.api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

public class ConnectRequest {
	InetSocketAddress address;
	SocketChannel channel;
	Exception error;
	long startTime, endTime = 0;
	public boolean done = false;

	/**
	 * A name that fails to resolve leaves address null and error set.
	 */
	public ConnectRequest(String nameOrAddress) {
		try {
			this.address = new InetSocketAddress(InetAddress.getByName(nameOrAddress), ConnectionConfig.port);
		} catch (IOException e) {
			error = e;
		}
	}

	public void logResult() {
		String msg;
		if (this.endTime != 0) {
			msg = Long.toString(this.endTime - this.startTime) + "ms";
		} else if (this.error != null) {
			msg = this.error.toString();
		}
		this.done = true;
	}
}
