/*
 * Holds an event made of a name, a long timestamp, an int code and an extra payload, each with its
 * own has-flag. mergeFrom maps tags 10, 16, 24 and 34 (field number << 3, plus 2 for name and
 * extra) to the setters. a(c) writes the flagged fields in field order, and b() totals their sizes
 * into cachedSize, which a() reuses. isValid needs only name and timestamp; code and extra do not
 * affect it.
 */
package com.dalmelia.proto;

import com.google.a.a.b;
import com.google.a.a.c;
import com.google.a.a.f;
import java.io.IOException;

public final class Event extends f {
  public static Event parseFrom(byte[] data) {
    return ((Event) new Event().a(data));
  }

  public static Event parseFrom(b input) {
    return new Event().mergeFrom(input);
  }

  public static final int NAME_FIELD_NUMBER = 1;
  private boolean hasName;
  private String name = "";

  public String getName() {
    return name;
  }

  public Event setName(String value) {
    hasName = true;
    name = value;
    return this;
  }

  public boolean hasName() {
    return hasName;
  }

  public Event clearName() {
    hasName = false;
    name = "";
    return this;
  }

  public static final int TIMESTAMP_FIELD_NUMBER = 2;
  private boolean hasTimestamp;
  /**
   * Defaults to 0, so only hasTimestamp tells an unset timestamp from one set to 0.
   */
  private long timestamp = 0L;

  public long getTimestamp() {
    return timestamp;
  }

  public Event setTimestamp(long value) {
    hasTimestamp = true;
    timestamp = value;
    return this;
  }

  public boolean hasTimestamp() {
    return hasTimestamp;
  }

  public Event clearTimestamp() {
    hasTimestamp = false;
    timestamp = 0L;
    return this;
  }

  public static final int CODE_FIELD_NUMBER = 3;
  private boolean hasCode;
  private int code = 0;

  public int getCode() {
    return code;
  }

  public Event setCode(int value) {
    hasCode = true;
    code = value;
    return this;
  }

  public boolean hasCode() {
    return hasCode;
  }

  public Event clearCode() {
    hasCode = false;
    code = 0;
    return this;
  }

  public static final int EXTRA_FIELD_NUMBER = 4;
  private boolean hasExtra;
  private com.google.a.a.a_2 extra = com.google.a.a.a_2.a;

  public com.google.a.a.a_2 getExtra() {
    return extra;
  }

  public Event setExtra(com.google.a.a.a_2 value) {
    hasExtra = true;
    extra = value;
    return this;
  }

  public boolean hasExtra() {
    return hasExtra;
  }

  public Event clearExtra() {
    hasExtra = false;
    extra = com.google.a.a.a_2.a;
    return this;
  }

  /**
   * Stays -1 until b() runs; clear() sets it back so that a() computes the total again.
   */
  private int cachedSize = -1;

  /**
   * True only when both name and timestamp were set, by a setter or by decoding. The values are
   * not checked, so an empty name still passes.
   */
  public boolean isValid() {
    return hasName && hasTimestamp;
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
    if (hasName()) {
      output.a(1, getName());
    }
    if (hasTimestamp()) {
      output.b(2, getTimestamp());
    }
    if (hasCode()) {
      output.a(3, getCode());
    }
    if (hasExtra()) {
      output.a(4, getExtra());
    }
  }

  public Event mergeFrom(b input) {
    while (true) {
      int tag = input.a();
      // A tag of 0 ends decoding. Default is listed first yet only receives tags that match no
      // case, and decoding stops if the inherited a(input, tag) returns false.
      switch (tag) {
      case 0:
        return this;
      default: {
        if (!a(input, tag)) {
          return this;
        }
        break;
      }
      case 10: {
        setName(input.k());
        break;
      }
      case 16: {
        setTimestamp(input.f());
        break;
      }
      case 24: {
        setCode(input.g());
        break;
      }
      case 34: {
        setExtra(input.l());
        break;
      }
      }
    }
  }

  @Override
  public int b() {
    int size = 0;
    if (hasName()) {
      size += com.google.a.a.c.b(1, getName());
    }
    if (hasTimestamp()) {
      size += com.google.a.a.c.g(2, getTimestamp());
    }
    if (hasCode()) {
      size += com.google.a.a.c.g(3, getCode());
    }
    if (hasExtra()) {
      size += com.google.a.a.c.b(4, getExtra());
    }
    cachedSize = size;
    return size;
  }

  /**
   * Clears each field and its flag, then drops the cached size so that a() recomputes it.
   */
  public Event clear() {
    clearName();
    clearTimestamp();
    clearCode();
    clearExtra();
    cachedSize = -1;
    return this;
  }
}
