/*
 * Contract for a packet connection: status checks, sending a packet by message id, command,
 * sequence and body, reconnecting, authenticating, and a reply timeout in milliseconds.
 */
package com.dalmelia.connection;

public abstract interface Connection {
	public abstract boolean isConnected();
	public abstract boolean isRunning();
	public abstract boolean isHealthy();
	public abstract boolean sendPacket(String messageUUID, int cmd, long seq, byte[] buffer);
	public abstract void close();
	public abstract void reconnect() ;
	public abstract long getLastActivity();
	//设置等待回应包的超时的时间
	public abstract void setTimeout(int milliseconds);
	public abstract void authenticate(String mobile, String passwd);

	public abstract int getStatus();
	public abstract String getHost();
	public abstract String getUsername();
}
