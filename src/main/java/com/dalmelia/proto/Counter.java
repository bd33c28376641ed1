/*
 * Holds a message of two int fields, count and step, each with a has-flag that decides whether the
 * field is written and sized. mergeFrom maps tag 8 (1 << 3) to count and tag 16 (2 << 3) to step.
 * a(c) writes the set fields, and b() adds their sizes and caches the total, which a() returns
 * once it has been computed.
 */
package com.dalmelia.proto;

import com.google.a.a.b;
import com.google.a.a.c;
import com.google.a.a.f;
import java.io.IOException;

public final class Counter extends f {
  public static Counter parseFrom(byte[] data) {
    return ((Counter) new Counter().a(data));
  }

  public static Counter parseFrom(b input) {
    return new Counter().mergeFrom(input);
  }

  public static final int COUNT_FIELD_NUMBER = 1;
  private boolean hasCount;
  private int count = 0;

  public int getCount() {
    return count;
  }

  public Counter setCount(int value) {
    hasCount = true;
    count = value;
    return this;
  }

  public boolean hasCount() {
    return hasCount;
  }

  public Counter clearCount() {
    hasCount = false;
    count = 0;
    return this;
  }

  public static final int STEP_FIELD_NUMBER = 2;
  private boolean hasStep;
  private int step = 0;

  public int getStep() {
    return step;
  }

  public Counter setStep(int value) {
    hasStep = true;
    step = value;
    return this;
  }

  public boolean hasStep() {
    return hasStep;
  }

  public Counter clearStep() {
    hasStep = false;
    step = 0;
    return this;
  }

  /**
   * -1 marks the size as not yet computed, so a() calls b() on first use; clear() restores -1.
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
    if (hasCount()) {
      output.c(1, getCount());
    }
    if (hasStep()) {
      output.c(2, getStep());
    }
  }

  @Override
  public int b() {
    int size = 0;
    if (hasCount()) {
      size += com.google.a.a.c.i(1, getCount());
    }
    if (hasStep()) {
      size += com.google.a.a.c.i(2, getStep());
    }
    cachedSize = size;
    return size;
  }

  public Counter mergeFrom(b input) {
    while (true) {
      int tag = input.a();
      switch (tag) {
      case 0:
        return this;
      // Only values other than 0, 8 and 16 reach here, and reading stops when the inherited
      // a(input, tag) returns false.
      default: {
        if (!a(input, tag)) {
          return this;
        }
        break;
      }
      case 8: {
        setCount(input.m());
        break;
      }
      case 16: {
        setStep(input.m());
        break;
      }
      }
    }
  }

  public Counter clear() {
    clearCount();
    clearStep();
    cachedSize = -1;
    return this;
  }

  /**
   * Returns the same flag as hasCount().
   */
  public boolean isCountSet() {
    return hasCount;
  }
}
