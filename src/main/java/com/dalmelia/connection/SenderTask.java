/*
 * Main event loop of the connection. It first sets handler 0, then keeps polling the manager's
 * commandQueue with a timeout and dispatches each event, either handling it here or passing it to
 * the current state's onData. After every poll it checks getPollResult, and when the queue stays
 * idle it sends a heartbeat itself if the last send is too old. Exceptions are logged and the loop
 * runs until shutdown is set. As an uncaught exception handler it only logs.
 */
package com.dalmelia.connection;

import android.os.Build;
import android.util.Log;

import java.util.concurrent.TimeUnit;

final class SenderTask implements Runnable, Thread.UncaughtExceptionHandler {

    private ConnectionManager2 connection;

    SenderTask(ConnectionManager2 connection) {
        this(connection, (byte) 0);
    }

    private SenderTask(ConnectionManager2 connection, byte useless) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        Logger.info("WMCon", String.format("Ver %s, %s_%s, API %d", new Object[]{"1.0.10946", Build.MANUFACTURER == null ? "null" : Build.MANUFACTURER, Build.MODEL == null ? "null" : Build.MODEL, Integer.valueOf(Build.VERSION.SDK_INT)}));
        this.connection.setState((ConnectionStateHolder) this.connection.handlers.get(0));
        while (!this.connection.shutdown) {
            try {
                // The poll timeout is 1000 ms plus heartbeatTimeout with backoff, or plus twice
                // heartbeatTimeout without it; with heartbeatTimeout 20000 that gives 21000 or
                // 41000 ms. While packets await replies, the time until the next ping takes over
                // if it is shorter.
                long maxTimeWill = 1000 + (this.connection.backoff ? ConnectionManager2.heartbeatTimeout : ConnectionManager2.heartbeatTimeout << 1);
                long minInterval = ConnectionManager2.getTimeUntilPing(this.connection);
                if (this.connection.pendingPackets.size() > 0 && minInterval < maxTimeWill) {
                    maxTimeWill = minInterval;
                }
                Event event = (Event) this.connection.commandQueue.poll(maxTimeWill, TimeUnit.MILLISECONDS);
                if (!this.connection.shutdown) {
                    if (event != null) {
                        Long id;
                        switch (event.getType()) {
                            case (byte) 2:
                                PacketEvent packetEvent = (PacketEvent) event;
                                // Outgoing packets are tracked in pendingPackets under their
                                // timestamp in any state, but they reach onData only when
                                // connected. ConnectingState removes an entry when a response with
                                // the same timestamp arrives.
                                id = packetEvent.getPacket().getTimestamp();
                                this.connection.pendingPackets.put(id, packetEvent);
                                if (this.connection.state.getState() == ConnectionState.Connected) {
                                    this.connection.state.onData(event);
                                    break;
                                }
                                break;
                            case (byte) 8:
                                // When connected, a heartbeat is sent, and a failed send drops to
                                // handler 0. Otherwise event 0 is queued for the current state.
                                if (this.connection.getConnectionState() == ConnectionState.Connected) {
                                    if (!this.connection.sendHeartbeat()) {
                                        this.connection.setState((ConnectionStateHolder) this.connection.handlers.get(0));
                                    }
                                    break;
                                }
                                ConnectionManager2.enqueue(this.connection, new Event((byte) 0));
                                break;
                            // Type 9 clears the tracked ping, schedules the next ping and releases
                            // the ping wake lock taken by the alarm.
                            case (byte) 9:
                                // key under which the outstanding ping is tracked
                                id = Long.valueOf(-123454321);
                                if (this.connection.pendingPackets.containsKey(id)) {
                                    this.connection.pendingPackets.remove(id);
                                }
                                this.connection.schedulePing();
                                this.connection.releaseWakeLock(this.connection.pingWakeLock);
                                break;
                            case (byte) 10:
                                if (event.getTag() == this.connection.currentAccount) {
                                    if (this.connection.getConnectionState() == ConnectionState.Connected) {
                                        // Each packet for the current account on a live connection
                                        // calls schedulePing again before the state handles it.
                                        this.connection.schedulePing();
                                    }
                                    this.connection.state.onData(event);
                                    break;
                                }
                                Logger.warning("WMCon", "packet of previous account is filtered.");
                                break;
                            default:
                                this.connection.state.onData(event);
                                break;
                        }
                    }
                    // A TimeoutOccurred result drops to handler 0 on every pass, with or without
                    // an event.
                    if (ConnectionManager2.getPollResult(this.connection) == PollResult.TimeoutOccurred) {
                        this.connection.setState((ConnectionStateHolder) this.connection.handlers.get(0));
                    }
                    if (event == null) {
                        Logger.debug("WMCon", "sender is alive");
                        // If nothing was sent for more than heartbeatTimeout + 500 ms (20500 with
                        // heartbeatTimeout 20000) and the state is Connected, a heartbeat goes out
                        // directly, covering a ping alarm that never fired.
                        if (System.currentTimeMillis() - this.connection.lastSendTime > ConnectionManager2.heartbeatTimeout + 500) {
                            if (this.connection.state.getState().equals(ConnectionState.Connected)) {
                                Log.w("WMCon", "ping alarm does not seem fired, ping now");
                                this.connection.sendHeartbeat();
                            }
                        }
                    }
                } else {
                    break;
                }
            } catch (InterruptedException e) {
            } catch (Exception e2) {
                // Any other exception is logged and the loop goes on; interrupts are ignored and
                // only wake the poll.
                Logger.error("WMCon", "Sender exception: " + Log.getStackTraceString(e2));
            }
        }
        if (this.connection.shutdown) {
            Logger.debug("WMCon", "Sender thread exits normally!");
        } else {
            Logger.error("WMCon", "Sender thread exits abnormally, probably vm is quiting!");
        }
        ConnectionManager2.onThreadExit(this.connection, true);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        Logger.error("WMCon", "Sender Thread crashed: " + Log.getStackTraceString(ex) + ":\n");
    }
}
