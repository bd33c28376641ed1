/*
 * Waits out a backoff, then reconnects. Each event advances retryCount through heartbeatIntervals
 * to choose a wait, and events that allow a reconnect block the calling thread on connectLock for
 * that long. After the wait it moves to handler 1, but only if the network is up. Type 10 packets
 * for the current account still go to handlePacket, and type 2 packets are reported as progress
 * code 800.
 */
package com.dalmelia.connection;

import android.util.Log;

import com.dalmelia.proto.ResponseMessage;

final class DisconnectedState extends ConnectionStateHolder {

    private ConnectionManager2 connection;

    public DisconnectedState(ConnectionManager2 connection) {
        super(ConnectionState.Disconnected);
        this.connection = connection;
    }

    @Override
    public final void onConnect() {
        // onConnect closes any socket and, if the network is up, queues event 0, which this state
        // turns into a reconnect.
        this.connection.disconnect();
        if (this.connection.networkAvailable) {
            ConnectionManager2.enqueue(this.connection, new Event((byte) 0));
        }
    }

    @Override
    public final void onData(Event event) {
        super.onData(event);
        long waitTime;
        // The wait is an interval times 1000. With intervals {2, 5, 10}, retryCount 0, 1 and 2
        // give 2000, 5000 and 10000 ms and leave retryCount at 3. After that every event waits
        // 10000 ms without advancing, and a negative count restarts at index 0. The count advances
        // on every event, whether or not it leads to a reconnect.
        if (this.connection.retryCount >= this.connection.heartbeatIntervals.length || this.connection.retryCount < 0) {
            if (this.connection.retryCount >= this.connection.heartbeatIntervals.length) {
                waitTime = ((long) this.connection.heartbeatIntervals[this.connection.heartbeatIntervals.length - 1]) * 1000;
            } else {
                this.connection.retryCount = 0;
                short[] intervals = this.connection.heartbeatIntervals;
                ConnectionManager2 manager = this.connection;
                int retry = manager.retryCount;
                manager.retryCount = retry + 1;
                waitTime = ((long) intervals[retry]) * 1000;
            }
        } else {
            short[] intervals = this.connection.heartbeatIntervals;
            ConnectionManager2 manager = this.connection;
            int retry = manager.retryCount;
            manager.retryCount = retry + 1;
            waitTime = ((long) intervals[retry]) * 1000;
        }
        // If the last connect started less than minInterval ago (8000 ms with backoff, 30000
        // without), the wait becomes exactly minInterval, whether the value above was shorter or
        // longer.
        long minInterval = this.connection.backoff ? (long) 8000 : (long) 30000;
        if (System.currentTimeMillis() - this.connection.connectStartTime < minInterval) {
            waitTime = minInterval;
        }
        boolean doConnect = false;
        switch (event.getType()) {
            case (byte) 0:
                doConnect = this.connection.networkAvailable;
                break;
            case (byte) 1:
            case (byte) 4:
            case (byte) 7:
            case (byte) 11:
                break;
            case (byte) 2: {
                ResponseMessage packet = ((PacketEvent) event).getPacket();
                if (this.connection.listener != null) {
                    this.connection.listener.onProgress(800, packet.getTimestamp(), this.connection.serverTime());
                    break;
                }
                break;
            }
            // Type 3 sets doConnect even without network, so it still waits, but the move to
            // handler 1 still needs networkAvailable.
            case (byte) 3:
                doConnect = true;
                break;
            // Type 5 reports the error, then falls through to the type 8 and 12 handling, which
            // reconnects only with network.
            case (byte) 5:
                ConnectionManager2.handleError(this.connection, event.payload);
            case (byte) 8:
            case (byte) 12:
                doConnect = this.connection.networkAvailable;
                break;
            case (byte) 10:
                if (event.getTag() == this.connection.currentAccount) {
                    try {
                        ResponseMessage packet = (ResponseMessage) event.payload;
                        if (!this.connection.handlePacket(packet)) {
                            this.connection.setState((ConnectionStateHolder) this.connection.handlers.get(0));
                        }
                    } catch (Exception e) {
                        Logger.error("WMCon", "DisconnectedState HandlePacket threw: " + Log.getStackTraceString(e));
                        this.connection.setState((ConnectionStateHolder) this.connection.handlers.get(0));
                    }
                    break;
                }
                Logger.debug("WMCon", "packet of previous account is filtered.");
                break;
            default:
                Logger.error("WMCon", String.format("%s : event unhandled: %d", new Object[]{getClass().getName(), Byte.valueOf(event.getType())}));
                break;
        }
        if (doConnect) {
            if (waitTime > 0) {
                try {
                    // wait releases connectLock and ends early on a notify; an interrupt returns
                    // without reconnecting.
                    synchronized (this.connection.connectLock) {
                        this.connection.connectLock.wait(waitTime);
                    }
                } catch (InterruptedException e2) {
                    return;
                }
            }
            if (this.connection.networkAvailable) {
                this.connection.setState((ConnectionStateHolder) this.connection.handlers.get(1));
            }
        }
    }
}
