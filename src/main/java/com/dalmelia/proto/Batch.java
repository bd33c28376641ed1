/*
 * Holds a batch message made of a label, an ordered list of Record children, a sequence number and
 * a checksum, and converts it to and from the wire form. mergeFrom reads tags and routes each one
 * into a setter or addRecord. a(c) writes the set fields in field-number order, and b() sums the
 * same fields' sizes into cachedSize, which a() returns once it has been computed. Has-flags
 * decide which scalar fields are written, while every record in the list is written; isInitialized
 * demands a label and checks each nested Record.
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

public final class Batch extends f {
  public static Batch parseFrom(byte[] data) {
    return ((Batch) new Batch().a(data));
  }

  public static Batch parseFrom(b input) {
    return new Batch().mergeFrom(input);
  }

  public static final int LABEL_FIELD_NUMBER = 1;
  private boolean hasLabel;
  private String label = "";

  public String getLabel() {
    return label;
  }

  public Batch setLabel(String value) {
    hasLabel = true;
    label = value;
    return this;
  }

  public boolean hasLabel() {
    return hasLabel;
  }

  public Batch clearLabel() {
    hasLabel = false;
    label = "";
    return this;
  }

  public static final int RECORDS_FIELD_NUMBER = 2;
  /**
   * Starts as the shared empty list. addRecord swaps in an ArrayList on the first add, and
   * clearRecords puts the empty list back rather than emptying the old one.
   */
  private List records = Collections.emptyList();

  /**
   * Returns the field itself, not a copy.
   */
  public List getRecords() {
    return records;
  }

  public int getRecordCount() {
    return records.size();
  }

  public Record getRecord(int index) {
    return ((Record) records.get(index));
  }

  public Batch addRecord(Record value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // The empty-list placeholder cannot take elements, so the first add replaces it with a fresh
    // ArrayList.
    if (records.isEmpty()) {
      records = new ArrayList();
    }
    records.add(value);
    return this;
  }

  public Batch setRecord(int index, Record value) {
    if (value == null) {
      throw new NullPointerException();
    }
    records.set(index, value);
    return this;
  }

  public Batch clearRecords() {
    records = Collections.emptyList();
    return this;
  }

  public static final int SEQUENCE_FIELD_NUMBER = 3;
  private boolean hasSequence;
  private long sequence = 0L;

  public long getSequence() {
    return sequence;
  }

  public Batch setSequence(long value) {
    hasSequence = true;
    sequence = value;
    return this;
  }

  public boolean hasSequence() {
    return hasSequence;
  }

  public Batch clearSequence() {
    hasSequence = false;
    sequence = 0L;
    return this;
  }

  public static final int CHECKSUM_FIELD_NUMBER = 4;
  private boolean hasChecksum;
  private com.google.a.a.a_2 checksum = com.google.a.a.a_2.a;

  public com.google.a.a.a_2 getChecksum() {
    return checksum;
  }

  public Batch setChecksum(com.google.a.a.a_2 value) {
    hasChecksum = true;
    checksum = value;
    return this;
  }

  public boolean hasChecksum() {
    return hasChecksum;
  }

  public Batch clearChecksum() {
    hasChecksum = false;
    checksum = com.google.a.a.a_2.a;
    return this;
  }

  /**
   * -1 means no size has been computed yet; b() stores its result here and clear() sets -1 again.
   */
  private int cachedSize = -1;

  public boolean isInitialized() {
    if (!hasLabel) {
      return false;
    }
    Iterator iterator = getRecords().iterator();
    // Returns true once the iterator runs out and false at the first record whose isInitialized is
    // false, so a labeled batch with no records counts as initialized.
    do {
      if (!iterator.hasNext()) {
        return true;
      }
    } while (((Record) iterator.next()).isInitialized());
    return false;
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
    if (hasLabel()) {
      output.a(1, getLabel());
    }
    {
      Iterator iterator = getRecords().iterator();
      while (iterator.hasNext()) {
        Record element = (Record) iterator.next();
        output.b(2, element);
      }
    }
    if (hasSequence()) {
      output.b(3, getSequence());
    }
    if (hasChecksum()) {
      output.a(4, getChecksum());
    }
  }

  public Batch mergeFrom(b input) {
    while (true) {
      int tag = input.a();
      // Each tag packs the field number above three low bits: 10 = 1<<3|2, 18 = 2<<3|2, 24 =
      // 3<<3|0, 34 = 4<<3|2. Case 0 ends the loop. Default is listed first but only catches values
      // that no case matches, and reading stops when the inherited a(input, tag) returns false.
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
        setLabel(input.k());
        break;
      }
      case 18: {
        // Each tag 18 yields a new Record appended in read order, so repeated records accumulate
        // instead of replacing each other.
        Record value = new Record();
        input.a(value);
        addRecord(value);
        break;
      }
      case 24: {
        setSequence(input.f());
        break;
      }
      case 34: {
        setChecksum(input.l());
        break;
      }
      }
    }
  }

  @Override
  public int b() {
    // Must test the same has-flags and list as a(c), so that the computed size matches what is
    // written.
    int size = 0;
    if (hasLabel()) {
      size += com.google.a.a.c.b(1, getLabel());
    }
    {
      Iterator iterator = getRecords().iterator();
      Record element;
      while (iterator.hasNext()) {
        element = (Record) iterator.next();
        size += com.google.a.a.c.d(2, element);
      }
    }
    if (hasSequence()) {
      size += com.google.a.a.c.g(3, getSequence());
    }
    if (hasChecksum()) {
      size += com.google.a.a.c.b(4, getChecksum());
    }
    cachedSize = size;
    return size;
  }

  public Batch clear() {
    clearLabel();
    clearRecords();
    clearSequence();
    clearChecksum();
    cachedSize = -1;
    return this;
  }
}
