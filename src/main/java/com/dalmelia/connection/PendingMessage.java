/*
 * Pairs a delivered Message2 with the count DispatchTask computed: 0 when delivery succeeded, 1
 * when the listener threw.
 */
package com.dalmelia.connection;

final class PendingMessage {

    private Message2 message;
    private int retries = 2;

    public PendingMessage(Message2 message, int retries) {
        this.message = message;
        this.retries = retries;
    }

    public final Message2 getMessage() {
        return this.message;
    }

    public final int getRetries() {
        return this.retries;
    }
}
