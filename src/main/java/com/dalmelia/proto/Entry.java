/*
 * Keeps each of the six fields beside a has-flag that its setter raises, and only flagged fields
 * are sized, written or merged. The overridden hooks work together: b computes the encoded size,
 * a() returns it, a(output) writes, and a(input) hands off to mergeFromStream.
 */
package com.dalmelia.proto;

import java.io.IOException;

/**
 * One message of a Record: id (field 1), sender (2), recipient (3), type (4), timestamp (5) and
 * payload (6). Only the id is required.
 */
public final class Entry extends com.google.a.a.f {
  public static final int ID_FIELD_NUMBER = 1;
  /**
   * Every has-flag starts false and only its setter sets it; nothing here clears it, so a field
   * once set stays present.
   */
  private boolean hasId;
  private long id = 0L;
  public final boolean hasId() { return hasId; }
  public final long getId() { return id; }
  public final Entry setId(long value) {
    hasId = true;
    id = value;
    return this;
  }

  public static final int SENDER_FIELD_NUMBER = 2;
  private boolean hasSender;
  private String sender = "";
  public final boolean hasSender() { return hasSender; }
  public final String getSender() { return sender; }
  public final Entry setSender(String value) {
    hasSender = true;
    sender = value;
    return this;
  }

  public static final int RECIPIENT_FIELD_NUMBER = 3;
  private boolean hasRecipient;
  private String recipient = "";
  public final boolean hasRecipient() { return hasRecipient; }
  public final String getRecipient() { return recipient; }
  public final Entry setRecipient(String value) {
    hasRecipient = true;
    recipient = value;
    return this;
  }

  public static final int TYPE_FIELD_NUMBER = 4;
  private boolean hasType;
  private int type = 0;
  public final boolean hasType() { return hasType; }
  public final int getType() { return type; }
  public final Entry setType(int value) {
    hasType = true;
    type = value;
    return this;
  }

  public static final int TIMESTAMP_FIELD_NUMBER = 5;
  private boolean hasTimestamp;
  private long timestamp = 0L;
  public final boolean hasTimestamp() { return hasTimestamp; }
  public final long getTimestamp() { return timestamp; }
  public final Entry setTimestamp(long value) {
    hasTimestamp = true;
    timestamp = value;
    return this;
  }

  public static final int PAYLOAD_FIELD_NUMBER = 6;
  private boolean hasPayload;
  private com.google.a.a.a_2 payload = com.google.a.a.a_2.a;
  public final boolean hasPayload() { return hasPayload; }
  public final com.google.a.a.a_2 getPayload() { return payload; }
  public final Entry setPayload(com.google.a.a.a_2 value) {
    hasPayload = true;
    payload = value;
    return this;
  }

  /**
   * -1 marks the size as not yet computed; b stores its result here.
   */
  private int memoizedSize = -1;

  /**
   * True once setId has been called, even with 0, whatever the other five fields hold.
   */
  public final boolean isInitialized() {
    return hasId;
  }

  @Override
  public final int a() {
    // Computes the size on the first call only; later calls return the stored value without
    // recounting.
    if (memoizedSize < 0) b();
    return memoizedSize;
  }

  @Override
  public final void a(com.google.a.a.c output) throws IOException {
    // Fields go out in field-number order and only when flagged, so a sender set to the empty
    // string is still written.
    if (hasId()) {
      output.a(1, getId());
    }
    if (hasSender()) {
      output.a(2, getSender());
    }
    if (hasRecipient()) {
      output.a(3, getRecipient());
    }
    if (hasType()) {
      output.c(4, getType());
    }
    if (hasTimestamp()) {
      output.a(5, getTimestamp());
    }
    if (hasPayload()) {
      output.a(6, getPayload());
    }
  }

  @Override
  public final int b() {
    int size = 0;
    if (hasId()) {
      size += com.google.a.a.c.f(1, getId());
    }
    if (hasSender()) {
      size += com.google.a.a.c.b(2, getSender());
    }
    if (hasRecipient()) {
      size += com.google.a.a.c.b(3, getRecipient());
    }
    if (hasType()) {
      size += com.google.a.a.c.i(4, getType());
    }
    if (hasTimestamp()) {
      size += com.google.a.a.c.f(5, getTimestamp());
    }
    if (hasPayload()) {
      size += com.google.a.a.c.b(6, getPayload());
    }
    // Stored on every call to b, which also refreshes what a() returns.
    memoizedSize = size;
    return size;
  }

  public final Entry mergeFromStream(com.google.a.a.b input) {
    for (;;) {
      // Each tag is the field number times eight plus the protobuf wire type: id arrives as 1*8+0
      // = 8, sender as 2*8+2 = 18, payload as 6*8+2 = 50.
      int tag = input.a();
      switch (tag) {
        // Tag 0 ends the merge and returns this.
        case 0:
          return this;
        case 8: {
          setId(input.e());
          continue;
        }
        case 18: {
          setSender(input.k());
          continue;
        }
        case 26: {
          setRecipient(input.k());
          continue;
        }
        case 32: {
          setType(input.m());
          continue;
        }
        case 40: {
          setTimestamp(input.e());
          continue;
        }
        case 50: {
          setPayload(input.l());
          continue;
        }
        default: {
          // Any other tag goes to the inherited a(input, tag); false ends the merge, while true
          // breaks out of the switch so the loop reads the next tag.
          if (!a(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }

  @Override
  public final com.google.a.a.f a(com.google.a.a.b input) {
    // Merges into this instance, so fields absent from the input keep their earlier values.
    return mergeFromStream(input);
  }
}
