/*
 * Holds a session request of eight optional fields (key, level, offset, limit, enabled, token,
 * version and data), each paired with a has-flag. mergeFrom maps each tag to its setter. a(c)
 * writes only the flagged fields in field-number order, and b() adds each flagged field's size,
 * caching the total that a() returns until clear() resets it. isReady needs just key and limit;
 * the other fields never affect it.
 */
package com.dalmelia.proto;

import com.google.a.a.b;
import com.google.a.a.c;
import com.google.a.a.f;
import java.io.IOException;

public final class SessionRequest extends f {
  public static SessionRequest parseFrom(byte[] data) {
    return ((SessionRequest) new SessionRequest().a(data));
  }

  public static SessionRequest parseFrom(b input) {
    return new SessionRequest().mergeFrom(input);
  }

  /**
   * The field numbers 1 through 8 below match the tags decoded in mergeFrom, where each tag is the
   * number shifted left three bits plus a low value (for key, 1 << 3 | 2 = 10).
   */
  public static final int FIELD_NUMBER_KEY = 1;
  private boolean hasKey;
  private com.google.a.a.a_2 key = com.google.a.a.a_2.a;

  public com.google.a.a.a_2 getKey() {
    return key;
  }

  public SessionRequest setKey(com.google.a.a.a_2 value) {
    hasKey = true;
    key = value;
    return this;
  }

  public boolean hasKey() {
    return hasKey;
  }

  public SessionRequest clearKey() {
    hasKey = false;
    key = com.google.a.a.a_2.a;
    return this;
  }

  public static final int FIELD_NUMBER_LEVEL = 2;
  private boolean hasLevel;
  private int level = 0;

  public int getLevel() {
    return level;
  }

  public SessionRequest setLevel(int value) {
    hasLevel = true;
    level = value;
    return this;
  }

  public boolean hasLevel() {
    return hasLevel;
  }

  public SessionRequest clearLevel() {
    hasLevel = false;
    level = 0;
    return this;
  }

  public static final int FIELD_NUMBER_OFFSET = 3;
  private boolean hasOffset;
  private int offset = 0;

  public int getOffset() {
    return offset;
  }

  public SessionRequest setOffset(int value) {
    hasOffset = true;
    offset = value;
    return this;
  }

  public boolean hasOffset() {
    return hasOffset;
  }

  public SessionRequest clearOffset() {
    hasOffset = false;
    offset = 0;
    return this;
  }

  public static final int FIELD_NUMBER_LIMIT = 4;
  private boolean hasLimit;
  private int limit = 0;

  public int getLimit() {
    return limit;
  }

  public SessionRequest setLimit(int value) {
    hasLimit = true;
    limit = value;
    return this;
  }

  public boolean hasLimit() {
    return hasLimit;
  }

  public SessionRequest clearLimit() {
    hasLimit = false;
    limit = 0;
    return this;
  }

  public static final int FIELD_NUMBER_ENABLED = 5;
  private boolean hasEnabled;
  /**
   * Defaults to false. hasEnabled separates an unset flag from one set to false on purpose, and
   * the field is written only in the second case.
   */
  private boolean enabled = false;

  public boolean isEnabled() {
    return enabled;
  }

  public SessionRequest setEnabled(boolean value) {
    hasEnabled = true;
    enabled = value;
    return this;
  }

  public boolean hasEnabled() {
    return hasEnabled;
  }

  public SessionRequest clearEnabled() {
    hasEnabled = false;
    enabled = false;
    return this;
  }

  public static final int FIELD_NUMBER_TOKEN = 6;
  private boolean hasToken;
  private com.google.a.a.a_2 token = com.google.a.a.a_2.a;

  public com.google.a.a.a_2 getToken() {
    return token;
  }

  public SessionRequest setToken(com.google.a.a.a_2 value) {
    hasToken = true;
    token = value;
    return this;
  }

  public boolean hasToken() {
    return hasToken;
  }

  public SessionRequest clearToken() {
    hasToken = false;
    token = com.google.a.a.a_2.a;
    return this;
  }

  public static final int FIELD_NUMBER_VERSION = 7;
  private boolean hasVersion;
  private int version = 0;

  public int getVersion() {
    return version;
  }

  public SessionRequest setVersion(int value) {
    hasVersion = true;
    version = value;
    return this;
  }

  public boolean hasVersion() {
    return hasVersion;
  }

  public SessionRequest clearVersion() {
    hasVersion = false;
    version = 0;
    return this;
  }

  public static final int FIELD_NUMBER_DATA = 8;
  private boolean hasData;
  private com.google.a.a.a_2 data = com.google.a.a.a_2.a;

  public com.google.a.a.a_2 getData() {
    return data;
  }

  public SessionRequest setData(com.google.a.a.a_2 value) {
    hasData = true;
    data = value;
    return this;
  }

  public boolean hasData() {
    return hasData;
  }

  public SessionRequest clearData() {
    hasData = false;
    data = com.google.a.a.a_2.a;
    return this;
  }

  /**
   * -1 says that no size has been computed, and a() calls b() only in that case.
   */
  private int cachedSize = -1;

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
    if (hasKey()) {
      output.a(1, getKey());
    }
    if (hasLevel()) {
      output.c(2, getLevel());
    }
    if (hasOffset()) {
      output.c(3, getOffset());
    }
    if (hasLimit()) {
      output.c(4, getLimit());
    }
    if (hasEnabled()) {
      output.a(5, isEnabled());
    }
    if (hasToken()) {
      output.a(6, getToken());
    }
    if (hasVersion()) {
      output.c(7, getVersion());
    }
    if (hasData()) {
      output.a(8, getData());
    }
  }

  @Override
  public int b() {
    // Each branch must mirror the matching branch in a(c), with the same flag and the same field
    // number, so that the total equals what is written.
    int size = 0;
    if (hasKey()) {
      size += com.google.a.a.c.b(1, getKey());
    }
    if (hasLevel()) {
      size += com.google.a.a.c.i(2, getLevel());
    }
    if (hasOffset()) {
      size += com.google.a.a.c.i(3, getOffset());
    }
    if (hasLimit()) {
      size += com.google.a.a.c.i(4, getLimit());
    }
    if (hasEnabled()) {
      size += com.google.a.a.c.b(5, isEnabled());
    }
    if (hasToken()) {
      size += com.google.a.a.c.b(6, getToken());
    }
    if (hasVersion()) {
      size += com.google.a.a.c.i(7, getVersion());
    }
    if (hasData()) {
      size += com.google.a.a.c.b(8, getData());
    }
    cachedSize = size;
    return size;
  }

  public SessionRequest mergeFrom(b input) {
    while (true) {
      int tag = input.a();
      // The key, token and data tags have low three bits of 2 (10, 50, 66), and the int and
      // boolean tags have low bits of 0 (16, 24, 32, 40, 56). A tag of 0 returns, and unmatched
      // tags go to the inherited a(input, tag), which ends reading when it returns false.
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
        setKey(input.l());
        break;
      }
      case 16: {
        setLevel(input.m());
        break;
      }
      case 24: {
        setOffset(input.m());
        break;
      }
      case 32: {
        setLimit(input.m());
        break;
      }
      case 40: {
        setEnabled(input.j());
        break;
      }
      case 50: {
        setToken(input.l());
        break;
      }
      case 56: {
        setVersion(input.m());
        break;
      }
      case 66: {
        setData(input.l());
        break;
      }
      }
    }
  }

  /**
   * True when key and limit have both been set, whatever their values; level, offset and the rest
   * are not consulted.
   */
  public boolean isReady() {
    return hasKey && hasLimit;
  }

  /**
   * Calls every field's clear method, so all eight flags end up false, then forgets the cached
   * size.
   */
  public SessionRequest clear() {
    clearKey();
    clearLevel();
    clearOffset();
    clearLimit();
    clearEnabled();
    clearToken();
    clearVersion();
    clearData();
    cachedSize = -1;
    return this;
  }
}
