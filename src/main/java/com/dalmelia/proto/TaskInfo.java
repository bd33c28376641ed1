/*
 * Holds a task record with a required name and optional mode bytes, timestamp and priority, each
 * tracked by a presence flag, and converts it to and from the protobuf wire format. Parsing sets
 * fields through the setters, keyed by tag. Writing and sizing visit the same four fields under
 * the same flags, and the encoded size is cached until clear() resets it. isInitialized depends on
 * name alone.
 */
package com.dalmelia.proto;

import java.io.IOException;

public final class TaskInfo extends com.google.a.a.f {
  // required string name = 1;
  public static final int NAME_FIELD_NUMBER = 1;
  private boolean hasName;
  private String name = "";
  public final boolean hasName() { return hasName; }
  public final String getName() { return name; }
  public final TaskInfo setName(String value) {
    hasName = true;
    name = value;
    return this;
  }
  public final TaskInfo clearName() {
    hasName = false;
    name = "";
    return this;
  }

  // optional bytes mode = 2 [default = ];
  public static final int MODE_FIELD_NUMBER = 2;
  private boolean hasMode;
  private com.google.a.a.a_2 mode = com.google.a.a.a_2.a;
  public final boolean hasMode() { return hasMode; }
  public final com.google.a.a.a_2 getMode() { return mode; }
  public final TaskInfo setMode(com.google.a.a.a_2 value) {
    hasMode = true;
    mode = value;
    return this;
  }
  public final TaskInfo clearMode() {
    hasMode = false;
    mode = com.google.a.a.a_2.a;
    return this;
  }

  // optional timestamp = 3 [default = 0];
  public static final int TIMESTAMP_FIELD_NUMBER = 3;
  private boolean hasTimestamp;
  /**
   * This timestamp is written with output.b, sized with c.g and read with input.f, unlike
   * ResponseMessage's timestamp, which uses output.a, c.f and input.e; keep the three calls here
   * in step when changing it.
   */
  private long timestamp = 0L;
  public final boolean hasTimestamp() { return hasTimestamp; }
  public final long getTimestamp() { return timestamp; }
  public final TaskInfo setTimestamp(long value) {
    hasTimestamp = true;
    timestamp = value;
    return this;
  }
  public final TaskInfo clearTimestamp() {
    hasTimestamp = false;
    timestamp = 0L;
    return this;
  }

  // optional int32 priority = 4 [default = 0];
  public static final int PRIORITY_FIELD_NUMBER = 4;
  private boolean hasPriority;
  /**
   * Default 0 is also what an explicit setPriority(0) stores; only hasPriority tells them apart,
   * and only the flag decides whether the field is written.
   */
  private int priority = 0;
  public final boolean hasPriority() { return hasPriority; }
  public final int getPriority() { return priority; }
  public final TaskInfo setPriority(int value) {
    hasPriority = true;
    priority = value;
    return this;
  }
  public final TaskInfo clearPriority() {
    hasPriority = false;
    priority = 0;
    return this;
  }

  public final TaskInfo clear() {
    clearName();
    clearMode();
    clearTimestamp();
    clearPriority();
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
  
  public static TaskInfo parseFrom(byte[] data) {
    return (TaskInfo) new TaskInfo().a(data);
  }
  public static TaskInfo parseFrom(com.google.a.a.b input) {
    return new TaskInfo().mergeFromStream(input);
  }
  /**
   * Mode, timestamp and priority are optional, so a task with only a name passes.
   */
  public final boolean isInitialized() {
    if (!hasName) return false;
    return true;
  }

  // writes every field that has been set
  @Override
  public final void a(com.google.a.a.c output) throws IOException {
    if (hasName()) {
      output.a(1, getName());
    }
    if (hasMode()) {
      output.a(2, getMode());
    }
    // Field 3 is written whenever its flag is set, even for a timestamp of 0.
    if (hasTimestamp()) {
      output.b(3, getTimestamp());
    }
    if (hasPriority()) {
      output.c(4, getPriority());
    }
  }

  // computes and caches the serialized size
  @Override
  public final int b() {
    int size = 0;
    if (hasName()) {
      size += com.google.a.a.c.b(1, getName());
    }
    if (hasMode()) {
      size += com.google.a.a.c.b(2, getMode());
    }
    if (hasTimestamp()) {
      size += com.google.a.a.c.g(3, getTimestamp());
    }
    if (hasPriority()) {
      size += com.google.a.a.c.i(4, getPriority());
    }
    memoizedSize = size;
    return size;
  }

  public final TaskInfo mergeFromStream(com.google.a.a.b input) {
    for (;;) {
      // 10 and 18 are fields 1 and 2 with wire type 2 (1 << 3 | 2, 2 << 3 | 2); 24 and 32 are
      // fields 3 and 4 with wire type 0.
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          setName(input.k());
          continue;
        }
        case 18: {
          setMode(input.l());
          continue;
        }
        case 24: {
          setTimestamp(input.f());
          continue;
        }
        case 32: {
          setPriority(input.m());
          continue;
        }
        default: {
          if (!a(input, tag)) {
            // A false result from a(input, tag) ends parsing early with whatever fields were
            // already set, and the required name may still be missing, so check isInitialized
            // afterwards.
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
