/*
 * Lifecycle states a connection reports, including a distinct authentication failure.
 */
package com.dalmelia.connection;

public enum ConnectionState {
	Connecting, Connected, Disconnected, AuthFailed, Initiated
}
