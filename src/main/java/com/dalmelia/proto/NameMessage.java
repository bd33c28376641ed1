/*
 * Holds one optional name string with a presence flag, converts it to and from the protobuf wire
 * format, and caches the encoded size. Parsing sets name through setName, and writing and sizing
 * include it only when hasName is true.
 */
package com.dalmelia.proto;

import java.io.IOException;

public final class NameMessage extends com.google.a.a.f {
  // optional string name = 1;
  public static final int NAME_FIELD_NUMBER = 1;
  private boolean hasName;
  private String name = "";
  public final boolean hasName() { return hasName; }
  public final String getName() { return name; }
  public final NameMessage setName(String value) {
    hasName = true;
    name = value;
    return this;
  }
  public final NameMessage clearName() {
    hasName = false;
    name = "";
    return this;
  }

  public final NameMessage clear() {
    clearName();
    memoizedSize = -1;
    return this;
  }

  // cached serialized size, computed on first use
  @Override
  public final int a() {
    if (memoizedSize < 0) b();
    return memoizedSize;
  }
  private int memoizedSize = -1;
  
  public static NameMessage parseFrom(byte[] data) {
    return (NameMessage) new NameMessage().a(data);
  }
  public static NameMessage parseFrom(com.google.a.a.b input) {
    return new NameMessage().mergeFromStream(input);
  }
  /**
   * With no required fields, every instance counts as initialized, including an empty one.
   */
  public final boolean isInitialized() {
    return true;
  }

  // writes every field that has been set
  @Override
  public final void a(com.google.a.a.c output) throws IOException {
    if (hasName()) {
      output.a(1, getName());
    }
  }

  // computes and caches the serialized size
  @Override
  public final int b() {
    // An unset name adds nothing, so an empty message sizes to 0.
    int size = 0;
    if (hasName()) {
      size += com.google.a.a.c.b(1, getName());
    }
    memoizedSize = size;
    return size;
  }

  public final NameMessage mergeFromStream(com.google.a.a.b input) {
    for (;;) {
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        // Tag 10 is field 1 with wire type 2 (1 << 3 | 2).
        case 10: {
          setName(input.k());
          continue;
        }
        default: {
          if (!a(input, tag)) {
            return this;
          }
          // Leaves only the switch, and the for loop goes on to the next tag.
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
