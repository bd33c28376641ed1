/*
 * Holds a search request: a required query, type and label, plus optional sort bytes, pageSize,
 * timeout, source and note, each with a presence flag. Two optional ints carry non-zero defaults,
 * 2000 and 300, which the getters return when the field is unset, while a(output) and b() still
 * skip them unless their flag is true. mergeFromStream fills fields through the setters as tags
 * arrive, and isInitialized checks the three required flags. The encoded size is cached in
 * memoizedSize until clear() resets it.
 */
package com.dalmelia.proto;

import java.io.IOException;

public final class SearchRequest extends com.google.a.a.f {
  // required string query = 1;
  public static final int QUERY_FIELD_NUMBER = 1;
  private boolean hasQuery;
  private String query = "";
  public final boolean hasQuery() { return hasQuery; }
  public final String getQuery() { return query; }
  public final SearchRequest setQuery(String value) {
    hasQuery = true;
    query = value;
    return this;
  }
  public final SearchRequest clearQuery() {
    hasQuery = false;
    query = "";
    return this;
  }

  // required int32 type = 2;
  public static final int TYPE_FIELD_NUMBER = 2;
  private boolean hasType;
  private int type = 0;
  public final boolean hasType() { return hasType; }
  public final int getType() { return type; }
  public final SearchRequest setType(int value) {
    hasType = true;
    type = value;
    return this;
  }
  public final SearchRequest clearType() {
    hasType = false;
    type = 0;
    return this;
  }

  // required string label = 3;
  public static final int LABEL_FIELD_NUMBER = 3;
  private boolean hasLabel;
  private String label = "";
  public final boolean hasLabel() { return hasLabel; }
  public final String getLabel() { return label; }
  public final SearchRequest setLabel(String value) {
    hasLabel = true;
    label = value;
    return this;
  }
  public final SearchRequest clearLabel() {
    hasLabel = false;
    label = "";
    return this;
  }

  // optional bytes sort = 4 [default = ];
  public static final int SORT_FIELD_NUMBER = 4;
  private boolean hasSort;
  /**
   * An unset sort holds the shared default a_2.a, and clearSort restores that same default.
   */
  private com.google.a.a.a_2 sort = com.google.a.a.a_2.a;
  public final boolean hasSort() { return hasSort; }
  public final com.google.a.a.a_2 getSort() { return sort; }
  public final SearchRequest setSort(com.google.a.a.a_2 value) {
    hasSort = true;
    sort = value;
    return this;
  }
  public final SearchRequest clearSort() {
    hasSort = false;
    sort = com.google.a.a.a_2.a;
    return this;
  }

  // optional int32 pageSize = 5 [default = 2000];
  public static final int PAGE_SIZE_FIELD_NUMBER = 5;
  private boolean hasPageSize;
  /**
   * getPageSize returns 2000 when the field is unset, so the value alone does not show whether it
   * was set; check hasPageSize.
   */
  private int pageSize = 2000;
  public final boolean hasPageSize() { return hasPageSize; }
  public final int getPageSize() { return pageSize; }
  public final SearchRequest setPageSize(int value) {
    hasPageSize = true;
    pageSize = value;
    return this;
  }
  public final SearchRequest clearPageSize() {
    hasPageSize = false;
    // Clearing restores 2000 rather than 0, matching the field initializer.
    pageSize = 2000;
    return this;
  }

  // optional int32 timeout = 6 [default = 300];
  public static final int TIMEOUT_FIELD_NUMBER = 6;
  private boolean hasTimeout;
  private int timeout = 300;
  public final boolean hasTimeout() { return hasTimeout; }
  public final int getTimeout() { return timeout; }
  public final SearchRequest setTimeout(int value) {
    hasTimeout = true;
    timeout = value;
    return this;
  }
  public final SearchRequest clearTimeout() {
    hasTimeout = false;
    // A cleared timeout likewise reads back as 300.
    timeout = 300;
    return this;
  }

  // optional string source = 7 [default = ];
  public static final int SOURCE_FIELD_NUMBER = 7;
  private boolean hasSource;
  private String source = "";
  public final boolean hasSource() { return hasSource; }
  public final String getSource() { return source; }
  public final SearchRequest setSource(String value) {
    hasSource = true;
    source = value;
    return this;
  }
  public final SearchRequest clearSource() {
    hasSource = false;
    source = "";
    return this;
  }

  // optional string note = 8 [default = ];
  public static final int NOTE_FIELD_NUMBER = 8;
  private boolean hasNote;
  private String note = "";
  public final boolean hasNote() { return hasNote; }
  public final String getNote() { return note; }
  public final SearchRequest setNote(String value) {
    hasNote = true;
    note = value;
    return this;
  }
  public final SearchRequest clearNote() {
    hasNote = false;
    note = "";
    return this;
  }

  /**
   * Resets every field, pageSize to 2000 and timeout to 300 among them, then invalidates the
   * cached size.
   */
  public final SearchRequest clear() {
    clearQuery();
    clearType();
    clearLabel();
    clearSort();
    clearPageSize();
    clearTimeout();
    clearSource();
    clearNote();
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
  
  public static SearchRequest parseFrom(byte[] data) {
    return (SearchRequest) new SearchRequest().a(data);
  }
  public static SearchRequest parseFrom(com.google.a.a.b input) {
    return new SearchRequest().mergeFromStream(input);
  }
  public final boolean isInitialized() {
    // Only query, type and label are checked; a request with none of the optional fields set still
    // passes.
    if (!hasQuery) return false;
    if (!hasType) return false;
    if (!hasLabel) return false;
    return true;
  }

  // writes every field that has been set
  @Override
  public final void a(com.google.a.a.c output) throws IOException {
    if (hasQuery()) {
      output.a(1, getQuery());
    }
    if (hasType()) {
      output.c(2, getType());
    }
    if (hasLabel()) {
      output.a(3, getLabel());
    }
    if (hasSort()) {
      output.a(4, getSort());
    }
    // An explicit setPageSize(2000) is still written, because the flag and not a comparison with
    // the default decides.
    if (hasPageSize()) {
      output.c(5, getPageSize());
    }
    if (hasTimeout()) {
      output.c(6, getTimeout());
    }
    if (hasSource()) {
      output.a(7, getSource());
    }
    if (hasNote()) {
      output.a(8, getNote());
    }
  }

  // computes and caches the serialized size
  @Override
  public final int b() {
    int size = 0;
    if (hasQuery()) {
      size += com.google.a.a.c.b(1, getQuery());
    }
    if (hasType()) {
      size += com.google.a.a.c.i(2, getType());
    }
    if (hasLabel()) {
      size += com.google.a.a.c.b(3, getLabel());
    }
    if (hasSort()) {
      size += com.google.a.a.c.b(4, getSort());
    }
    if (hasPageSize()) {
      size += com.google.a.a.c.i(5, getPageSize());
    }
    if (hasTimeout()) {
      size += com.google.a.a.c.i(6, getTimeout());
    }
    if (hasSource()) {
      size += com.google.a.a.c.b(7, getSource());
    }
    if (hasNote()) {
      size += com.google.a.a.c.b(8, getNote());
    }
    memoizedSize = size;
    return size;
  }

  public final SearchRequest mergeFromStream(com.google.a.a.b input) {
    for (;;) {
      // Cases follow field number << 3 plus wire type: 16, 40 and 48 are the int fields 2, 5 and 6
      // with type 0, and 10, 26, 34, 58 and 66 are fields 1, 3, 4, 7 and 8 with type 2.
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          setQuery(input.k());
          continue;
        }
        case 16: {
          setType(input.m());
          continue;
        }
        case 26: {
          setLabel(input.k());
          continue;
        }
        case 34: {
          // Sort is read with input.l(), the same call TaskInfo uses for its bytes field, rather
          // than input.k() used for strings.
          setSort(input.l());
          continue;
        }
        case 40: {
          setPageSize(input.m());
          continue;
        }
        case 48: {
          setTimeout(input.m());
          continue;
        }
        case 58: {
          setSource(input.k());
          continue;
        }
        case 66: {
          setNote(input.k());
          continue;
        }
        default: {
          // Any tag without a case lands here; parsing stops and returns the message as filled so
          // far when a(input, tag) is false.
          if (!a(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }
  
  /**
   * Routes a(input) to mergeFromStream, returning the same instance typed as the parent class.
   */
  @Override
  public final com.google.a.a.f a(com.google.a.a.b input) {
    return mergeFromStream(input);
  }
}
