/*
 * Holds a connection state set by the constructor; no method here changes it, so getState returns
 * that value.
 */
package com.dalmelia.connection;

/**
 * The internal connection state machine holder.
 *
 */
class ConnectionStateHolder {
	
	private ConnectionState state = ConnectionState.Initiated;
	
	public ConnectionStateHolder(ConnectionState initializedState) {
		state = initializedState;
	}
	
	public void onConnect() {
		
	}
	
	public void onDisconnect() {
		
	}
	
	public void onData(Event event) {
		
	}
	
	public final ConnectionState getState() {
		return state;
	}
}
