/*
 * Holds a record message whose only content is a repeated list of Entry children. mergeFrom
 * appends one new Entry for each tag 10 (1 << 3 | 2). a(c) writes each entry in list order, and
 * b() totals their sizes into cachedSize for a() to return. isInitialized passes only when every
 * entry reports itself initialized, and Batch relies on this when it checks its records.
 */
package com.dalmelia.proto;

import com.google.a.a.b;
import com.google.a.a.c;
import com.google.a.a.f;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Record extends f {
  public static Record parseFrom(byte[] data) {
    return ((Record) new Record().a(data));
  }

  public static Record parseFrom(b input) {
    return new Record().mergeFrom(input);
  }

  public static final int ENTRIES_FIELD_NUMBER = 1;
  /**
   * Begins as the shared empty list. addEntry replaces it with an ArrayList on the first add, and
   * clearEntries restores the empty list.
   */
  private List entries = Collections.emptyList();

  public List getEntries() {
    return entries;
  }

  public int getEntryCount() {
    return entries.size();
  }

  public Entry getEntry(int index) {
    return ((Entry) entries.get(index));
  }

  public Record addEntry(Entry value) {
    if (value == null) {
      throw new NullPointerException();
    }
    if (entries.isEmpty()) {
      entries = new ArrayList();
    }
    entries.add(value);
    return this;
  }

  public Record setEntry(int index, Entry value) {
    if (value == null) {
      throw new NullPointerException();
    }
    entries.set(index, value);
    return this;
  }

  public Record clearEntries() {
    entries = Collections.emptyList();
    return this;
  }

  private int cachedSize = -1;

  public boolean isInitialized() {
    Iterator iterator = getEntries().iterator();
    // An empty list has nothing that can fail, so a record with no entries counts as initialized.
    while (iterator.hasNext()) {
      Entry element = (Entry) iterator.next();
      if (!element.isInitialized()) {
        return false;
      }
    }
    return true;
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
    {
      Iterator iterator = getEntries().iterator();
      while (iterator.hasNext()) {
        Entry element = (Entry) iterator.next();
        output.b(1, element);
      }
    }
  }

  public Record mergeFrom(b input) {
    while (true) {
      int tag = input.a();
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
        // A fresh Entry is filled from the input for each tag and then appended, so repeated
        // entries keep their wire order.
        Entry value = new Entry();
        input.a(value);
        addEntry(value);
        break;
      }
      }
    }
  }

  @Override
  public int b() {
    int size = 0;
    {
      Iterator iterator = getEntries().iterator();
      Entry element;
      while (iterator.hasNext()) {
        element = (Entry) iterator.next();
        size += com.google.a.a.c.d(1, element);
      }
    }
    cachedSize = size;
    return size;
  }

  public Record clear() {
    clearEntries();
    cachedSize = -1;
    return this;
  }
}
