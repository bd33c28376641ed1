/*
 * An item passed through ConnectionManager2.enqueue. It holds a type byte, an optional payload and
 * timestamp, and a tag that ReceiverTask sets to the account a packet was read for.
 */
package com.dalmelia.connection;

class Event implements Comparable {

    private String tag;
    private byte type;
    protected Object payload;
    private long timestamp;
    private int priority = 5;

    public Event(byte type) {
        this.type = type;
    }

    public Event(byte type, long timestamp) {
        this(type);
        this.timestamp = timestamp;
    }

    public Event(byte type, Object payload) {
        this(type);
        this.payload = payload;
    }

    @Override
    public final int compareTo(Object object) {
        Event other = (Event) object;
        if (other == null) {
            return -1;
        }
        return this.priority == other.priority ? 0 : this.priority < other.priority ? 1 : -1;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final String getTag() {
        return this.tag;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final byte getType() {
        return this.type;
    }
}
