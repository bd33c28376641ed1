/*
 * An event that carries an outgoing ResponseMessage as type 2, or a type 8 event with no packet
 * when built with the byte constructor. It also holds flags for whether it was sent, acknowledged
 * and retried, and when it was sent.
 */
package com.dalmelia.connection;

import android.os.SystemClock;

import com.dalmelia.proto.ResponseMessage;

final class PacketEvent extends Event {

    private ResponseMessage packet = null;
    private boolean sent = false;
    private long sentTime = 0;
    private boolean acked = false;
    private boolean retried = false;

    /**
     * Neither argument is stored, so getPacket returns null for this form.
     */
    public PacketEvent(ConnectionManager2 connection, byte useless) {
        super((byte) 8);
    }

    public PacketEvent(ConnectionManager2 connection, ResponseMessage msg) {
        super((byte) 2);
        this.packet = msg;
    }

    public final ResponseMessage getPacket() {
        return this.packet;
    }

    public final void setSent(boolean sent) {
        this.sent = sent;
    }

    public final boolean getSent() {
        return this.sent;
    }

    public final long getSentTime() {
        return this.sentTime;
    }

    public final void markSentTime() {
        // sentTime uses elapsedRealtime, so wall-clock changes do not affect it.
        this.sentTime = SystemClock.elapsedRealtime();
    }

    public final void markAcked(boolean acked) {
        this.acked = true;
    }

    public final boolean getAcked() {
        return this.acked;
    }

    public final void markRetried(boolean retried) {
        this.retried = true;
    }

    public final boolean getRetried() {
        return this.retried;
    }
}
