/*
 * Holds an item record with three required fields (count, title, url) and two optional strings
 * (author, summary), each with its own presence flag, and converts it to and from the protobuf
 * wire format. mergeFromStream sets fields through the setters as their tags arrive. a(output) and
 * b() emit or size only the fields whose flag is true, and isInitialized reports whether all three
 * required flags are set. The encoded size is cached in memoizedSize, which clear() resets.
 */
package com.dalmelia.proto;

import java.io.IOException;

public final class ItemInfo extends com.google.a.a.f {
  // required int32 count = 1;
  public static final int COUNT_FIELD_NUMBER = 1;
  private boolean hasCount;
  private int count = 0;
  public final boolean hasCount() { return hasCount; }
  public final int getCount() { return count; }
  public final ItemInfo setCount(int value) {
    hasCount = true;
    count = value;
    return this;
  }
  public final ItemInfo clearCount() {
    hasCount = false;
    count = 0;
    return this;
  }

  // required string title = 2;
  public static final int TITLE_FIELD_NUMBER = 2;
  private boolean hasTitle;
  /**
   * An unset title reads as the empty string; hasTitle, not the value, tells unset apart from
   * set-to-empty.
   */
  private String title = "";
  public final boolean hasTitle() { return hasTitle; }
  public final String getTitle() { return title; }
  public final ItemInfo setTitle(String value) {
    hasTitle = true;
    title = value;
    return this;
  }
  public final ItemInfo clearTitle() {
    hasTitle = false;
    title = "";
    return this;
  }

  // required string url = 3;
  public static final int URL_FIELD_NUMBER = 3;
  private boolean hasUrl;
  private String url = "";
  public final boolean hasUrl() { return hasUrl; }
  public final String getUrl() { return url; }
  public final ItemInfo setUrl(String value) {
    hasUrl = true;
    url = value;
    return this;
  }
  public final ItemInfo clearUrl() {
    hasUrl = false;
    url = "";
    return this;
  }

  // optional string author = 4 [default = ];
  public static final int AUTHOR_FIELD_NUMBER = 4;
  private boolean hasAuthor;
  private String author = "";
  public final boolean hasAuthor() { return hasAuthor; }
  public final String getAuthor() { return author; }
  public final ItemInfo setAuthor(String value) {
    hasAuthor = true;
    author = value;
    return this;
  }
  public final ItemInfo clearAuthor() {
    hasAuthor = false;
    author = "";
    return this;
  }

  // optional string summary = 5 [default = ];
  public static final int SUMMARY_FIELD_NUMBER = 5;
  private boolean hasSummary;
  private String summary = "";
  public final boolean hasSummary() { return hasSummary; }
  public final String getSummary() { return summary; }
  public final ItemInfo setSummary(String value) {
    hasSummary = true;
    summary = value;
    return this;
  }
  public final ItemInfo clearSummary() {
    hasSummary = false;
    summary = "";
    return this;
  }

  /**
   * Resets every field to its default and every flag to false, then drops the cached size so the
   * next a() recomputes it; returns this for chaining.
   */
  public final ItemInfo clear() {
    clearCount();
    clearTitle();
    clearUrl();
    clearAuthor();
    clearSummary();
    memoizedSize = -1;
    return this;
  }

  // cached serialized size, computed on first use
  @Override
  public final int a() {
    if (memoizedSize < 0) b();
    return memoizedSize;
  }
  /**
   * Written only by b() and clear(); -1 means no size has been computed yet.
   */
  private int memoizedSize = -1;
  
  public static ItemInfo parseFrom(byte[] data) {
    return (ItemInfo) new ItemInfo().a(data);
  }
  public static ItemInfo parseFrom(com.google.a.a.b input) {
    return new ItemInfo().mergeFromStream(input);
  }
  /**
   * Author and summary are not checked, so a message with only count, title and url set passes.
   */
  public final boolean isInitialized() {
    if (!hasCount) return false;
    if (!hasTitle) return false;
    if (!hasUrl) return false;
    return true;
  }

  // writes every field that has been set
  @Override
  public final void a(com.google.a.a.c output) throws IOException {
    // Fields are emitted in ascending field-number order, and b() visits the same fields under the
    // same flags, so its total covers exactly what is written here.
    if (hasCount()) {
      output.c(1, getCount());
    }
    if (hasTitle()) {
      output.a(2, getTitle());
    }
    if (hasUrl()) {
      output.a(3, getUrl());
    }
    if (hasAuthor()) {
      output.a(4, getAuthor());
    }
    if (hasSummary()) {
      output.a(5, getSummary());
    }
  }

  // computes and caches the serialized size
  @Override
  public final int b() {
    int size = 0;
    if (hasCount()) {
      size += com.google.a.a.c.i(1, getCount());
    }
    if (hasTitle()) {
      size += com.google.a.a.c.b(2, getTitle());
    }
    if (hasUrl()) {
      size += com.google.a.a.c.b(3, getUrl());
    }
    if (hasAuthor()) {
      size += com.google.a.a.c.b(4, getAuthor());
    }
    if (hasSummary()) {
      size += com.google.a.a.c.b(5, getSummary());
    }
    memoizedSize = size;
    return size;
  }

  public final ItemInfo mergeFromStream(com.google.a.a.b input) {
    for (;;) {
      // Each case value is the field number shifted left three bits plus the wire type: 18 is
      // field 2 with type 2 (2 << 3 | 2), and 42 is field 5 (5 << 3 | 2).
      int tag = input.a();
      switch (tag) {
        // 0 is not a valid tag in the protobuf wire format, so it ends the loop and returns the
        // message built so far.
        case 0:
          return this;
        case 8: {
          setCount(input.m());
          continue;
        }
        case 18: {
          setTitle(input.k());
          continue;
        }
        case 26: {
          setUrl(input.k());
          continue;
        }
        case 34: {
          setAuthor(input.k());
          continue;
        }
        case 42: {
          setSummary(input.k());
          continue;
        }
        default: {
          if (!a(input, tag)) {
            return this;
          }
          // This break leaves only the switch; the for loop then reads the next tag.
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
