/*
 * Holds an int id and a payload as an envelope message, each guarded by a has-flag. mergeFrom sets
 * fields by tag (8 = 1 << 3, 18 = 2 << 3 | 2). a(c) writes only the flagged fields in field order,
 * and b() sums the matching sizes into cachedSize for a() to return.
 */
package com.dalmelia.proto;

import com.google.a.a.b;
import com.google.a.a.c;
import com.google.a.a.f;
import java.io.IOException;

public final class Envelope extends f {
  public static Envelope parseFrom(byte[] data) {
    return ((Envelope) new Envelope().a(data));
  }

  public static Envelope parseFrom(b input) {
    return new Envelope().mergeFrom(input);
  }

  public static final int ID_FIELD_NUMBER = 1;
  private boolean hasId;
  private int id = 0;

  public int getId() {
    return id;
  }

  public Envelope setId(int value) {
    hasId = true;
    id = value;
    return this;
  }

  public boolean hasId() {
    return hasId;
  }

  public Envelope clearId() {
    hasId = false;
    id = 0;
    return this;
  }

  public static final int PAYLOAD_FIELD_NUMBER = 2;
  private boolean hasPayload;
  private com.google.a.a.a_2 payload = com.google.a.a.a_2.a;

  public com.google.a.a.a_2 getPayload() {
    return payload;
  }

  public Envelope setPayload(com.google.a.a.a_2 value) {
    hasPayload = true;
    payload = value;
    return this;
  }

  public boolean hasPayload() {
    return hasPayload;
  }

  public Envelope clearPayload() {
    hasPayload = false;
    payload = com.google.a.a.a_2.a;
    return this;
  }

  /**
   * -1 means the size is not computed; a() computes it through b() on demand, and clear() resets
   * it so the next a() computes it again.
   */
  private int cachedSize = -1;

  /**
   * Resets both fields to their defaults and both flags to false, leaving nothing to write and a
   * size of 0 once it is recomputed.
   */
  public Envelope clear() {
    clearId();
    clearPayload();
    cachedSize = -1;
    return this;
  }

  /**
   * Gives the same result as hasId().
   */
  public boolean isIdSet() {
    return hasId;
  }

  @Override
  public int a() {
    if (cachedSize < 0) {
      b();
    }
    return cachedSize;
  }

  @Override
  public f a(b input) {
    return mergeFrom(input);
  }

  @Override
  public void a(c output)
      throws IOException {
    if (hasId()) {
      output.c(1, getId());
    }
    if (hasPayload()) {
      output.a(2, getPayload());
    }
  }

  public Envelope mergeFrom(b input) {
    while (true) {
      int tag = input.a();
      switch (tag) {
      case 0:
        return this;
      default: {
        if (!a(input, tag)) {
          return this;
        }
        break;
      }
      case 8: {
        setId(input.m());
        break;
      }
      case 18: {
        setPayload(input.l());
        break;
      }
      }
    }
  }

  @Override
  public int b() {
    // Counts exactly the fields that a(c) writes, so both methods must change together if a field
    // is added.
    int size = 0;
    if (hasId()) {
      size += com.google.a.a.c.i(1, getId());
    }
    if (hasPayload()) {
      size += com.google.a.a.c.b(2, getPayload());
    }
    cachedSize = size;
    return size;
  }
}
