/*
 * Delivers messages from the manager's sendQueue to the listener on a thread of its own, one at a
 * time. The result of each delivery is offered to responseQueue as a PendingMessage, with a count
 * of 0 when the listener returned normally and 1 when it threw. stop sets the flag and interrupts
 * the thread, so a blocked poll ends early.
 */
package com.dalmelia.connection;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

final class DispatchTask implements Runnable {

    private ConnectionManager2 connection;
    private Message2 pendingMessage;
    /**
     * Reset to 1 before each message, so a message counts as failed until both listener calls
     * return.
     */
    private int retryCount;
    boolean stopped;
    /**
     * Assigned from outside; stop interrupts it only once it is set.
     */
    Thread thread;

    DispatchTask(ConnectionManager2 connection) {
        this(connection, (byte) 0);
    }

    private DispatchTask(ConnectionManager2 connection, byte useless) {
        this.connection = connection;
        this.pendingMessage = null;
        this.retryCount = 1;
    }

    public final void stop() {
        this.stopped = true;
        if (this.thread != null) {
            try {
                this.thread.interrupt();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void run() {
        while (!this.stopped && !this.connection.shutdown) {
            this.pendingMessage = null;
            this.retryCount = 1;
            try {
                // Waits up to 300 seconds. An empty result or an interrupt just rechecks the loop
                // conditions.
                this.pendingMessage = (Message2) this.connection.sendQueue.poll(300, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                continue;
            }
            // Skipped messages get no response queued; this covers a missing listener and a
            // message that is already exhausted.
            if (this.stopped || this.connection.shutdown || this.pendingMessage == null || this.connection.listener == null || this.pendingMessage.isExhausted()) {
                continue;
            }
            try {
                this.connection.listener.onPacket(this.pendingMessage.sender, this.pendingMessage.recipient, this.pendingMessage.type, 0, this.pendingMessage.timestamp, this.pendingMessage.id, this.pendingMessage.payload);
                String txt = "";
                try {
                    if (this.pendingMessage.payload != null) {
                        // The payload is decoded as UTF-8 for onError, and a null payload
                        // gives an empty string.
                        txt = new String(this.pendingMessage.payload, "utf-8");
                    }
                } catch (UnsupportedEncodingException e2) {
                    Logger.error("WMCon", "Message is not UTF-8 encoded !!!");
                    txt = "";
                }
                this.connection.listener.onError(txt);
                this.retryCount = 0;
            } catch (Exception ex) {
                Logger.error("WMCon", "Application threw exception: " + Log.getStackTraceString(ex));
                this.retryCount = 1;
            } finally {
                // the delivery result is handed back unless the task is stopping or the message is used up
                if (this.stopped || this.connection.shutdown) {
                    return;
                }
                // A message found exhausted after delivery ends the whole task, not only this
                // message.
                if (this.pendingMessage.isExhausted()) {
                    this.stopped = true;
                    return;
                }
                this.connection.responseQueue.offer(new PendingMessage(this.pendingMessage, this.retryCount));
            }
        }
    }
}
