/*
 * State handler used after authentication fails: it keeps the link down and reports queued type 2
 * packets to the listener as progress code 800. It leaves this state only on event type 0 or 5,
 * and both move the manager to handler 1.
 */
package com.dalmelia.connection;

import com.dalmelia.proto.ResponseMessage;

final class AuthFailedState extends ConnectionStateHolder {

    private ConnectionManager2 connection;

    public AuthFailedState(ConnectionManager2 connection) {
        super(ConnectionState.AuthFailed);
        this.connection = connection;
    }

    @Override
    public final void onConnect() {
        // Connecting from this state only tears down the socket.
        this.connection.disconnect();
    }

    @Override
    public final void onData(Event event) {
        super.onData(event);
        // Starts true, so only the cases that clear it keep this state.
        boolean switchToDisconnected = true;
        switch (event.getType()) {
            case (byte) 0:
                break;
            case (byte) 3:
            case (byte) 4:
            case (byte) 11:
                switchToDisconnected = false;
                break;
            case (byte) 2: {
                ResponseMessage packet = ((PacketEvent) event).getPacket();
                if (this.connection.listener != null) {
                    this.connection.listener.onProgress(800, packet.getTimestamp(), this.connection.serverTime());
                }
                switchToDisconnected = false;
                break;
            }
            case (byte) 5:
                // The error payload goes to handleError before the move to handler 1.
                ConnectionManager2.handleError(this.connection, event.payload);
                break;
            default:
                Logger.error("WMCon", String.format("%s : event unhandled: %d", new Object[]{getClass().getName(), Byte.valueOf(event.getType())}));
                switchToDisconnected = false;
                break;
        }
        if (switchToDisconnected) {
            this.connection.setState((ConnectionStateHolder) this.connection.handlers.get(1));
        }
    }
}
