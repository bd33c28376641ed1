/*
 * Holds one required int32 count with a presence flag, converts it to and from the protobuf wire
 * format, and caches its encoded size. Parsing goes through mergeFromStream, which sets the value
 * with setCount. Writing and sizing both skip the field unless hasCount is true.
 */
package com.dalmelia.proto;

import java.io.IOException;

public final class CountMessage extends com.google.a.a.f {
  // required int32 count = 1 [default = 0];
  public static final int COUNT_FIELD_NUMBER = 1;
  /**
   * Presence is tracked apart from the value, so a count explicitly set to 0 is still written and
   * still satisfies isInitialized.
   */
  private boolean hasCount;
  private int count = 0;
  public final boolean hasCount() { return hasCount; }
  public final int getCount() { return count; }
  public final CountMessage setCount(int value) {
    hasCount = true;
    count = value;
    return this;
  }
  public final CountMessage clearCount() {
    hasCount = false;
    count = 0;
    return this;
  }

  public final CountMessage clear() {
    clearCount();
    memoizedSize = -1;
    return this;
  }

  // cached serialized size, computed on first use
  @Override
  public final int a() {
    // A negative cache means b() has not run since construction or clear(); b() stores its result
    // in memoizedSize, so a second call returns it directly.
    if (memoizedSize < 0) b();
    return memoizedSize;
  }
  private int memoizedSize = -1;
  
  public static CountMessage parseFrom(byte[] data) {
    return (CountMessage) new CountMessage().a(data);
  }
  public static CountMessage parseFrom(com.google.a.a.b input) {
    return new CountMessage().mergeFromStream(input);
  }
  public final boolean isInitialized() {
    if (!hasCount) return false;
    return true;
  }

  // writes every field that has been set
  @Override
  public final void a(com.google.a.a.c output) throws IOException {
    if (hasCount()) {
      output.c(1, getCount());
    }
  }

  // computes and caches the serialized size
  @Override
  public final int b() {
    int size = 0;
    if (hasCount()) {
      size += com.google.a.a.c.i(1, getCount());
    }
    memoizedSize = size;
    return size;
  }

  public final CountMessage mergeFromStream(com.google.a.a.b input) {
    for (;;) {
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        // Tag 8 is field 1 with wire type 0 (1 << 3 | 0).
        case 8: {
          setCount(input.m());
          continue;
        }
        default: {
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
    return mergeFromStream(input);
  }
}
