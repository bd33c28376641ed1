/*
 * Wraps a single optional string value with a has-flag. mergeFrom decodes tag 10 (1 << 3 | 2) into
 * setValue, a(c) writes the value only when it is set, and b() sizes it, with a() caching the
 * result in cachedSize.
 */
package com.dalmelia.proto;

import com.google.a.a.b;
import com.google.a.a.c;
import com.google.a.a.f;
import java.io.IOException;

public final class Text extends f {
  public static Text parseFrom(byte[] data) {
    return ((Text) new Text().a(data));
  }

  public static Text parseFrom(b input) {
    return new Text().mergeFrom(input);
  }

  public static final int VALUE_FIELD_NUMBER = 1;
  private boolean hasValue;
  /**
   * Empty by default; only hasValue tells an unset value from an empty one.
   */
  private String value = "";

  public String getValue() {
    return value;
  }

  /**
   * The parameter shadows the field, so the assignment needs the explicit this.value.
   */
  public Text setValue(String value) {
    hasValue = true;
    this.value = value;
    return this;
  }

  public boolean hasValue() {
    return hasValue;
  }

  public Text clearValue() {
    hasValue = false;
    value = "";
    return this;
  }

  private int cachedSize = -1;

  /**
   * Returns the same flag as hasValue().
   */
  public boolean isValueSet() {
    return hasValue;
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
    if (hasValue()) {
      output.a(1, getValue());
    }
  }

  public Text mergeFrom(b input) {
    while (true) {
      int tag = input.a();
      switch (tag) {
      case 0:
        return this;
      // Tags other than 0 and 10 land here, and decoding stops once the inherited a(input, tag)
      // returns false.
      default: {
        if (!a(input, tag)) {
          return this;
        }
        break;
      }
      case 10: {
        setValue(input.k());
        break;
      }
      }
    }
  }

  @Override
  public int b() {
    int size = 0;
    if (hasValue()) {
      size += com.google.a.a.c.b(1, getValue());
    }
    cachedSize = size;
    return size;
  }

  public Text clear() {
    clearValue();
    cachedSize = -1;
    return this;
  }
}
