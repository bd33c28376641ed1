/*
 * Holds a title string and a subtitle string, each with a has-flag, and converts them to and from
 * the wire form. mergeFrom sends tag 10 (field 1) to setTitle and tag 18 (field 2) to setSubtitle.
 * a(c) writes whichever fields are set, and b() sums their sizes into cachedSize for a() to
 * return. hasTitleAndSubtitle reports whether both are present.
 */
package com.dalmelia.proto;

import com.google.a.a.b;
import com.google.a.a.c;
import com.google.a.a.f;
import java.io.IOException;

public final class Labeled extends f {
  public static Labeled parseFrom(byte[] data) {
    return ((Labeled) new Labeled().a(data));
  }

  public static Labeled parseFrom(b input) {
    return new Labeled().mergeFrom(input);
  }

  public static final int TITLE_FIELD_NUMBER = 1;
  private boolean hasTitle;
  /**
   * Defaults to the empty string, so getTitle alone cannot tell an unset title from an empty one;
   * hasTitle can.
   */
  private String title = "";

  public String getTitle() {
    return title;
  }

  public Labeled setTitle(String value) {
    hasTitle = true;
    title = value;
    return this;
  }

  public boolean hasTitle() {
    return hasTitle;
  }

  public Labeled clearTitle() {
    hasTitle = false;
    title = "";
    return this;
  }

  public static final int SUBTITLE_FIELD_NUMBER = 2;
  private boolean hasSubtitle;
  private String subtitle = "";

  public String getSubtitle() {
    return subtitle;
  }

  public Labeled setSubtitle(String value) {
    hasSubtitle = true;
    subtitle = value;
    return this;
  }

  public boolean hasSubtitle() {
    return hasSubtitle;
  }

  public Labeled clearSubtitle() {
    hasSubtitle = false;
    subtitle = "";
    return this;
  }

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
    if (hasTitle()) {
      output.a(1, getTitle());
    }
    if (hasSubtitle()) {
      output.a(2, getSubtitle());
    }
  }

  public Labeled mergeFrom(b input) {
    while (true) {
      int tag = input.a();
      switch (tag) {
      case 0:
        return this;
      default: {
        // Reached only for tags other than 0, 10 and 18, and returns as soon as the inherited
        // a(input, tag) gives false.
        if (!a(input, tag)) {
          return this;
        }
        break;
      }
      case 10: {
        setTitle(input.k());
        break;
      }
      case 18: {
        setSubtitle(input.k());
        break;
      }
      }
    }
  }

  @Override
  public int b() {
    int size = 0;
    if (hasTitle()) {
      size += com.google.a.a.c.b(1, getTitle());
    }
    if (hasSubtitle()) {
      size += com.google.a.a.c.b(2, getSubtitle());
    }
    cachedSize = size;
    return size;
  }

  public Labeled clear() {
    clearTitle();
    clearSubtitle();
    cachedSize = -1;
    return this;
  }

  /**
   * True only when both fields were set; clearing either one makes it false.
   */
  public boolean hasTitleAndSubtitle() {
    return hasTitle && hasSubtitle;
  }
}
