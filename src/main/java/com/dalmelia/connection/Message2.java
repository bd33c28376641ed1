package com.dalmelia.connection;

/**
 * A received message waiting in sendQueue for DispatchTask to hand it to the listener. It counts
 * its delivery attempts and is exhausted after three.
 */
final class Message2 {

    String scope;
    String sender;
    String recipient;
    int type;
    long timestamp;
    long id;
    byte[] payload;
    int attempts = 0;

    Message2(String scope, long id, String sender, String recipient, int type, long timestamp, byte[] payload) {
        this.scope = scope;
        this.id = id;
        this.sender = sender;
        this.recipient = recipient;
        this.type = type;
        this.timestamp = timestamp;
        this.payload = payload;
    }

    public final boolean isExhausted() {
        return this.attempts >= 3;
    }
}
