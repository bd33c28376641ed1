/*
 * Runs the two-step handshake on a fresh socket. onConnect opens the socket, starts the receiver's
 * read loop and sends an init request. onData then matches the init response, switches the input
 * to a SecureInputStream keyed by the account and sends a login request. A valid login response
 * supplies the session key, which rewraps both streams, sets connectTime and marks the manager
 * logged in. Request ids come from getLastActivity and responses are matched by timestamp; any
 * failure moves to handler 0.
 */
package com.dalmelia.connection;

import android.os.SystemClock;
import android.util.Log;

import com.dalmelia.proto.ItemInfo;
import com.dalmelia.proto.Labeled;
import com.dalmelia.proto.ResponseMessage;

final class ConnectingState extends ConnectionStateHolder {

    private ConnectionManager2 connection;
    private long initRequestId = 0;
    private long loginRequestId = 0;
    // 0: waiting for the init response, 1: waiting for the login response
    private int step = 0;

    public ConnectingState(ConnectionManager2 connection) {
        super(ConnectionState.Connecting);
        this.connection = connection;
    }

    @Override
    public final void onConnect() {
        // Reset first, so a new attempt always starts by waiting for the init response.
        this.step = 0;
        if (!this.connection.networkAvailable || !this.connection.connect()) {
            this.connection.setState((ConnectionStateHolder) this.connection.handlers.get(0));
            return;
        }
        Logger.debug("WMCon", "Socket connected.");
        // Command 0 starts ReceiverTask's read loop on the new socket, and its packets come back
        // as type 10 events.
        this.connection.receiveLoop.offerCommand(0);
        this.initRequestId = this.connection.getLastActivity();
        if (!ConnectionManager2.sendInitRequest(this.connection, this.initRequestId)) {
            Logger.error("WMCon", "Failed to send init_login req.");
            this.connection.setState((ConnectionStateHolder) this.connection.handlers.get(0));
        }
    }

    @Override
    public final void onData(Event event) {
        int nextHandler = 0;
        super.onData(event);
        switch (event.getType()) {
            case (byte) 0:
            case (byte) 2:
            case (byte) 12:
                break;
            case (byte) 5:
                ConnectionManager2.handleError(this.connection, event.payload);
            // Type 5 reports the error and falls through into type 1, which abandons the
            // handshake.
            case (byte) 1:
                this.connection.setState((ConnectionStateHolder) this.connection.handlers.get(0));
                break;
            case (byte) 4:
            case (byte) 7:
            case (byte) 8:
            case (byte) 11:
                // Only events stamped after connectTime abort the handshake. An event built
                // without a timestamp carries 0, so it is dropped here while connectTime is 0 or
                // more.
                if (event.getTimestamp() > this.connection.connectTime) {
                    this.connection.setState((ConnectionStateHolder) this.connection.handlers.get(0));
                    break;
                }
                Logger.warning("WMCon", String.format("event dropped for it is out of date %d", new Object[]{Byte.valueOf(event.getType())}));
                break;
            case (byte) 10: {
                ResponseMessage response = (ResponseMessage) event.payload;
                Long requestId = response.getTimestamp();
                // Every response clears the pending packet stored under its timestamp, whichever
                // step it belongs to.
                if (this.connection.pendingPackets.containsKey(requestId)) {
                    this.connection.pendingPackets.remove(requestId);
                }
                int errorCode;
                // errorCode is 1 when the footer is missing, the count in the footer's seventh
                // field when that is present, and 0 otherwise. Only 0 lets the init step go on,
                // and 1008 is checked at the login step.
                if (!response.hasFooter()) {
                    Logger.error("WMCon", "packet has no resp, sub_state is " + this.connection.state);
                    errorCode = 1;
                } else if (response.getFooter().hasSeventh() && response.getFooter().getSeventh() != null) {
                    errorCode = response.getFooter().getSeventh().getCount();
                } else {
                    errorCode = 0;
                }
                if (this.step == 0) {
                    // A timestamp other than initRequestId belongs to an earlier request; the
                    // packet is logged and the state stays as it is.
                    if (response.getTimestamp() != this.initRequestId) {
                        Log.w("WMCon", "init drop useless packet from previous connection: " + response.getStatus());
                        break;
                    }
                    // Success needs errorCode 0 plus status 200009 with the tenth field present.
                    // On any other outcome nextHandler stays 0, including when the login request
                    // fails to send.
                    if (errorCode == 0) {
                        if (response.getStatus() == 200009 && response.getFooter().hasTenth()) {
                            Labeled resource = response.getFooter().getTenth();
                            this.connection.resource = resource.getSubtitle();
                            ConnectionManager2.setInitialized(this.connection, true);
                            // From here on, input is read through a SecureInputStream keyed by the
                            // account, and that includes the login response.
                            this.connection.inputStream = new SecureInputStream(this.connection.account, this.connection.inputStream.getInput());
                            this.loginRequestId = this.connection.getLastActivity();
                            if (!ConnectionManager2.sendLoginRequest(this.connection, this.loginRequestId)) {
                                Logger.error("WMCon", "Failed to send login req.");
                            } else {
                                this.step = 1;
                                nextHandler = 1;
                            }
                        } else {
                            Logger.error("WMCon", "WAIT_FOR_INIT_RESP: init_resp is not found.");
                        }
                    }
                    this.connection.setState((ConnectionStateHolder) this.connection.handlers.get(nextHandler));
                    break;
                }
                if (this.step == 1) {
                    if (response.getTimestamp() != this.loginRequestId) {
                        Log.w("WMCon", "login drop useless packet from previous connection: " + response.getStatus());
                        break;
                    }
                    if (errorCode == 1008) {
                        nextHandler = 3;
                    } else if (response.getStatus() == 200001 && response.getFooter().hasThird()) {
                        ItemInfo loginResp = response.getFooter().getThird();
                        this.connection.sessionKey = loginResp.getUrl();
                        if (this.connection.sessionKey != null && this.connection.sessionKey.length() != 0) {
                            // serverTimeBase is set only once, from the count times 1000 (a count
                            // of 120 gives 120000), and elapsedBase records elapsedRealtime at
                            // that moment; later logins keep both values.
                            if (this.connection.serverTimeBase == 0) {
                                this.connection.serverTimeBase = ((long) loginResp.getCount()) * 1000;
                                this.connection.elapsedBase = SystemClock.elapsedRealtime();
                            }
                            // connectTime is taken after both streams are rewrapped, so link
                            // events stamped before this point count as stale in the checks above.
                            this.connection.inputStream = new SecureInputStream(this.connection.sessionKey, this.connection.inputStream.getInput());
                            this.connection.outputStream = new SecureOutputStream(this.connection.sessionKey, this.connection.outputStream.getOutput());
                            this.connection.connectTime = SystemClock.elapsedRealtime();
                            ConnectionManager2.setLoggedIn(this.connection, true);
                            // Handler 2 needs peerState and publicState both ready. An empty
                            // session key or unready states fall back to handler 0.
                            if (ConnectionManager2.isReadyState(this.connection, this.connection.peerState) && ConnectionManager2.isReadyState(this.connection, this.connection.publicState)) {
                                nextHandler = 2;
                            }
                        }
                    } else {
                        Logger.error("WMCon", "WAIT_FOR_LOGIN_RESP: login_resp is not found.");
                    }
                    this.connection.setState((ConnectionStateHolder) this.connection.handlers.get(nextHandler));
                }
                break;
            }
            default:
                Logger.error("WMCon", "Connecting State: unexpected event: " + event.getType());
                break;
        }
    }
}
