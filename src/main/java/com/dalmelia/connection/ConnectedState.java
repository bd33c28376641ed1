/*
 * Runs the manager while it is logged in; each event passed in from the sender thread either keeps
 * the session or drops it to handler 0. Type 10 packets reach handlePacket only when tagged with
 * the current account, and a false result or an exception ends the session. Link events of type 4,
 * 7 and 11 end the session only if stamped after connectTime, so stale reports from an earlier
 * socket are ignored.
 */
package com.dalmelia.connection;

import android.util.Log;

import com.dalmelia.proto.Header2;
import com.dalmelia.proto.NameMessage;
import com.dalmelia.proto.ResponseMessage;

final class ConnectedState extends ConnectionStateHolder {

    private ConnectionManager2 connection;

    public ConnectedState(ConnectionManager2 connection) {
        super(ConnectionState.Connected);
        this.connection = connection;
    }

    @Override
    public final void onConnect() {
        // Reconnecting while connected keeps the session only if resendPending succeeds; false
        // drops to handler 0.
        if (!this.connection.resendPending()) {
            this.connection.setState((ConnectionStateHolder) this.connection.handlers.get(0));
        }
    }

    @Override
    public final void onData(Event event) {
        super.onData(event);
        switch (event.getType()) {
            case (byte) 0:
            case (byte) 3:
                return;
            // Type 5 reports the error, then falls through to the type 1 path, so both end with a
            // sign-out packet and handler 0.
            case (byte) 5:
                ConnectionManager2.handleError(this.connection, event.payload);
            case (byte) 1:
                // The sign-out packet carries status 100005, the last activity value as its
                // timestamp, and the name "on purpose" in the header's fourth field. It goes out
                // through sendPacketNoReply, and the state drops to handler 0 right after.
                ResponseMessage signout = new ResponseMessage();
                signout.setStatus(100005);
                signout.setTimestamp(this.connection.getLastActivity());
                Header2 header = new Header2();
                NameMessage name = new NameMessage();
                name.setName("on purpose");
                header.setFourth(name);
                signout.setHeader(header);
                this.connection.sendPacketNoReply(signout);
                this.connection.setState((ConnectionStateHolder) this.connection.handlers.get(0));
                return;
            case (byte) 2:
                if (!this.connection.resendPending()) {
                    this.connection.setState((ConnectionStateHolder) this.connection.handlers.get(0));
                    return;
                }
                return;
            case (byte) 4:
            case (byte) 7:
            case (byte) 11:
                if (event.getTimestamp() > this.connection.connectTime) {
                    this.connection.setState((ConnectionStateHolder) this.connection.handlers.get(0));
                    return;
                }
                Logger.warning("WMCon", String.format("event dropped for it is out of date %d", new Object[]{Byte.valueOf(event.getType())}));
                return;
            case (byte) 10:
                // The tag is the account captured by ReceiverTask when the read began, so packets
                // read for a previous account are filtered here.
                if (event.getTag() == this.connection.currentAccount) {
                    try {
                        ResponseMessage packet = (ResponseMessage) event.payload;
                        if (!this.connection.handlePacket(packet)) {
                            this.connection.setState((ConnectionStateHolder) this.connection.handlers.get(0));
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        Logger.error("WMCon", "ConnectedState HandlePacket threw: " + Log.getStackTraceString(e));
                        this.connection.setState((ConnectionStateHolder) this.connection.handlers.get(0));
                        return;
                    }
                }
                Logger.warning("WMCon", "packet of previous account is filtered.");
                return;
            case (byte) 12:
                // Type 12 keeps the session only while peerState and publicState are both ready.
                if (!ConnectionManager2.isReadyState(this.connection, this.connection.peerState) || !ConnectionManager2.isReadyState(this.connection, this.connection.publicState)) {
                    this.connection.setState((ConnectionStateHolder) this.connection.handlers.get(0));
                    return;
                }
                return;
            default:
                Logger.error("WMCon", String.format("%s : event unhandled: %d", new Object[]{getClass().getName(), Byte.valueOf(event.getType())}));
                return;
        }
    }

    @Override
    public final void onDisconnect() {
        this.connection.disconnect();
    }
}
