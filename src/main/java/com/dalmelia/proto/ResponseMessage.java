/*
 * Holds a response record: a required status and timestamp, five optional strings, and three
 * optional nested messages (Header2, Footer, Detail), each guarded by its own presence flag.
 * mergeFromStream dispatches on each tag and parses nested messages into fresh instances before
 * attaching them. a(output) and b() walk the same fields in the same order under the same flags.
 * isInitialized requires both required fields and recurses into any nested message that is
 * present, and clear() resets all ten fields and the cached size.
 */
package com.dalmelia.proto;

import java.io.IOException;

public final class ResponseMessage extends com.google.a.a.f {
  // required int32 status = 1;
  public static final int STATUS_FIELD_NUMBER = 1;
  private boolean hasStatus;
  private int status = 0;
  public final boolean hasStatus() { return hasStatus; }
  public final int getStatus() { return status; }
  public final ResponseMessage setStatus(int value) {
    hasStatus = true;
    status = value;
    return this;
  }
  public final ResponseMessage clearStatus() {
    hasStatus = false;
    status = 0;
    return this;
  }

  // required timestamp = 2;
  public static final int TIMESTAMP_FIELD_NUMBER = 2;
  private boolean hasTimestamp;
  private long timestamp = 0L;
  public final boolean hasTimestamp() { return hasTimestamp; }
  public final long getTimestamp() { return timestamp; }
  public final ResponseMessage setTimestamp(long value) {
    hasTimestamp = true;
    timestamp = value;
    return this;
  }
  public final ResponseMessage clearTimestamp() {
    hasTimestamp = false;
    timestamp = 0L;
    return this;
  }

  // optional string title = 3 [default = ];
  public static final int TITLE_FIELD_NUMBER = 3;
  private boolean hasTitle;
  private String title = "";
  public final boolean hasTitle() { return hasTitle; }
  public final String getTitle() { return title; }
  public final ResponseMessage setTitle(String value) {
    hasTitle = true;
    title = value;
    return this;
  }
  public final ResponseMessage clearTitle() {
    hasTitle = false;
    title = "";
    return this;
  }

  // optional string subtitle = 4 [default = ];
  public static final int SUBTITLE_FIELD_NUMBER = 4;
  private boolean hasSubtitle;
  private String subtitle = "";
  public final boolean hasSubtitle() { return hasSubtitle; }
  public final String getSubtitle() { return subtitle; }
  public final ResponseMessage setSubtitle(String value) {
    hasSubtitle = true;
    subtitle = value;
    return this;
  }
  public final ResponseMessage clearSubtitle() {
    hasSubtitle = false;
    subtitle = "";
    return this;
  }

  // optional string summary = 5 [default = ];
  public static final int SUMMARY_FIELD_NUMBER = 5;
  private boolean hasSummary;
  private String summary = "";
  public final boolean hasSummary() { return hasSummary; }
  public final String getSummary() { return summary; }
  public final ResponseMessage setSummary(String value) {
    hasSummary = true;
    summary = value;
    return this;
  }
  public final ResponseMessage clearSummary() {
    hasSummary = false;
    summary = "";
    return this;
  }

  // optional Header2 header = 6;
  public static final int HEADER_FIELD_NUMBER = 6;
  private boolean hasHeader;
  /**
   * Stays null until setHeader or parsing supplies a value, so callers must check hasHeader before
   * using getHeader.
   */
  private Header2 header = null;
  public final boolean hasHeader() { return hasHeader; }
  public final Header2 getHeader() { return header; }
  public final ResponseMessage setHeader(Header2 value) {
    // Rejects null before touching any state, so hasHeader never becomes true with a null header;
    // clearHeader is the way to unset it.
    if (value == null) throw new NullPointerException();
    hasHeader = true;
    header = value;
    return this;
  }
  public final ResponseMessage clearHeader() {
    hasHeader = false;
    header = null;
    return this;
  }

  // optional Footer footer = 7;
  public static final int FOOTER_FIELD_NUMBER = 7;
  private boolean hasFooter;
  private Footer footer = null;
  public final boolean hasFooter() { return hasFooter; }
  public final Footer getFooter() { return footer; }
  public final ResponseMessage setFooter(Footer value) {
    if (value == null) throw new NullPointerException();
    hasFooter = true;
    footer = value;
    return this;
  }
  public final ResponseMessage clearFooter() {
    hasFooter = false;
    footer = null;
    return this;
  }

  // optional Detail detail = 8;
  public static final int DETAIL_FIELD_NUMBER = 8;
  private boolean hasDetail;
  private Detail detail = null;
  public final boolean hasDetail() { return hasDetail; }
  public final Detail getDetail() { return detail; }
  public final ResponseMessage setDetail(Detail value) {
    if (value == null) throw new NullPointerException();
    hasDetail = true;
    detail = value;
    return this;
  }
  public final ResponseMessage clearDetail() {
    hasDetail = false;
    detail = null;
    return this;
  }

  // optional string tag = 12 [default = ];
  public static final int TAG_FIELD_NUMBER = 12;
  /**
   * Field numbers jump from 8 to 12 here; numbers 9 to 11 have no case in mergeFromStream and fall
   * to the default branch.
   */
  private boolean hasTag;
  private String tag = "";
  public final boolean hasTag() { return hasTag; }
  public final String getTag() { return tag; }
  public final ResponseMessage setTag(String value) {
    hasTag = true;
    tag = value;
    return this;
  }
  public final ResponseMessage clearTag() {
    hasTag = false;
    tag = "";
    return this;
  }

  // optional string note = 13 [default = ];
  public static final int NOTE_FIELD_NUMBER = 13;
  private boolean hasNote;
  private String note = "";
  public final boolean hasNote() { return hasNote; }
  public final String getNote() { return note; }
  public final ResponseMessage setNote(String value) {
    hasNote = true;
    note = value;
    return this;
  }
  public final ResponseMessage clearNote() {
    hasNote = false;
    note = "";
    return this;
  }

  public final ResponseMessage clear() {
    clearStatus();
    clearTimestamp();
    clearTitle();
    clearSubtitle();
    clearSummary();
    clearHeader();
    clearFooter();
    clearDetail();
    clearTag();
    clearNote();
    // Nested messages are detached by setting their references to null; the Header2, Footer and
    // Detail objects themselves are left as they were.
    memoizedSize = -1;
    return this;
  }

  // cached serialized size, computed on first use
  @Override
  public final int a() {
    // b() overwrites the -1, so later calls skip the recompute until clear() resets the cache.
    if (memoizedSize < 0) b();
    return memoizedSize;
  }
  private int memoizedSize = -1;
  
  public static ResponseMessage parseFrom(byte[] data) {
    return (ResponseMessage) new ResponseMessage().a(data);
  }
  /**
   * Unlike parseFrom(byte[]), this builds through mergeFromStream directly and returns its result
   * without a cast.
   */
  public static ResponseMessage parseFrom(com.google.a.a.b input) {
    return new ResponseMessage().mergeFromStream(input);
  }
  public final boolean isInitialized() {
    // Status and timestamp must both be set; each nested message is checked only when present, and
    // one that reports false makes the whole response false.
    if (!hasStatus) return false;
    if (!hasTimestamp) return false;
    if (hasHeader() && !getHeader().isInitialized()) return false;
    if (hasFooter() && !getFooter().isInitialized()) return false;
    if (hasDetail() && !getDetail().isInitialized()) return false;
    return true;
  }

  // writes every field that has been set
  @Override
  public final void a(com.google.a.a.c output) throws IOException {
    if (hasStatus()) {
      output.c(1, getStatus());
    }
    if (hasTimestamp()) {
      output.a(2, getTimestamp());
    }
    if (hasTitle()) {
      output.a(3, getTitle());
    }
    if (hasSubtitle()) {
      output.a(4, getSubtitle());
    }
    if (hasSummary()) {
      output.a(5, getSummary());
    }
    if (hasHeader()) {
      output.b(6, getHeader());
    }
    if (hasFooter()) {
      output.b(7, getFooter());
    }
    if (hasDetail()) {
      output.b(8, getDetail());
    }
    // Fields 12 and 13 are written after field 8, which keeps the output in ascending field-number
    // order.
    if (hasTag()) {
      output.a(12, getTag());
    }
    if (hasNote()) {
      output.a(13, getNote());
    }
  }

  // computes and caches the serialized size
  @Override
  public final int b() {
    int size = 0;
    if (hasStatus()) {
      size += com.google.a.a.c.i(1, getStatus());
    }
    if (hasTimestamp()) {
      size += com.google.a.a.c.f(2, getTimestamp());
    }
    if (hasTitle()) {
      size += com.google.a.a.c.b(3, getTitle());
    }
    if (hasSubtitle()) {
      size += com.google.a.a.c.b(4, getSubtitle());
    }
    if (hasSummary()) {
      size += com.google.a.a.c.b(5, getSummary());
    }
    if (hasHeader()) {
      size += com.google.a.a.c.d(6, getHeader());
    }
    if (hasFooter()) {
      size += com.google.a.a.c.d(7, getFooter());
    }
    if (hasDetail()) {
      size += com.google.a.a.c.d(8, getDetail());
    }
    if (hasTag()) {
      size += com.google.a.a.c.b(12, getTag());
    }
    if (hasNote()) {
      size += com.google.a.a.c.b(13, getNote());
    }
    // The total is stored on every call, so calling b() directly also refreshes what a() returns.
    memoizedSize = size;
    return size;
  }

  public final ResponseMessage mergeFromStream(com.google.a.a.b input) {
    for (;;) {
      // Tag 16 is field 2 as wire type 0 (2 << 3 | 0); the string and message cases use wire type
      // 2, for example 50 = 6 << 3 | 2 and 106 = 13 << 3 | 2.
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        case 8: {
          setStatus(input.m());
          continue;
        }
        case 16: {
          setTimestamp(input.e());
          continue;
        }
        case 26: {
          setTitle(input.k());
          continue;
        }
        case 34: {
          setSubtitle(input.k());
          continue;
        }
        case 42: {
          setSummary(input.k());
          continue;
        }
        case 50: {
          // A fresh Header2 is filled by input.a and then attached through setHeader, so a
          // repeated field 6 replaces the earlier header instead of merging into it.
          Header2 subBuilder = new Header2();
          input.a(subBuilder);
          setHeader(subBuilder);
          continue;
        }
        case 58: {
          Footer subBuilder = new Footer();
          input.a(subBuilder);
          setFooter(subBuilder);
          continue;
        }
        case 66: {
          Detail subBuilder = new Detail();
          input.a(subBuilder);
          setDetail(subBuilder);
          continue;
        }
        case 98: {
          setTag(input.k());
          continue;
        }
        case 106: {
          setNote(input.k());
          continue;
        }
        default: {
          // A false result from a(input, tag) ends parsing and returns the partly filled message;
          // otherwise the break leaves the switch and the loop continues.
          if (!a(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }
  
  /**
   * Routes this overridden a(input) to mergeFromStream, returning the same instance typed as the
   * parent class.
   */
  @Override
  public final com.google.a.a.f a(com.google.a.a.b input) {
    return mergeFromStream(input);
  }
}
