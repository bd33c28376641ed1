/*
 * Holds an optional name and an ordered list of BytePair items, and exchanges them with an input
 * or output object. mergeFromInput overwrites the name for each tag 10 and appends one newly
 * filled BytePair for each tag 18, so the items keep their input order. a(c) passes the name and
 * then every item under field 2 to the output. b() sums and caches the matching totals for a().
 * isInitialized requires the name and also requires every item to have its first value set.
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

public final class BytePairList extends f {
    private boolean hasName = false;
    private String name_ = "";
    public static final int FIRST_FIELD_NUMBER = 1;
    /**
     * Starts as the shared immutable empty list and is replaced with an ArrayList by addItem.
     * getItemList hands out this same list object, not a copy.
     */
    private List items = Collections.emptyList();
    public static final int SECOND_FIELD_NUMBER = 2;

    public static BytePairList parseFrom(byte[] data) {
        return ((BytePairList) new BytePairList().a(data));
    }

    public static BytePairList parseFrom(b input) {
        return new BytePairList().mergeFromInput(input);
    }

    public final String getName() {
        return name_;
    }

    public final boolean hasName() {
        return hasName;
    }

    public final BytePairList clearName() {
        hasName = false;
        name_ = "";
        return this;
    }

    public final List getItemList() {
        return items;
    }

    public final int getItemCount() {
        return items.size();
    }

    public final BytePair getItem(int index) {
        return ((BytePair) items.get(index));
    }

    /**
     * Puts the shared empty list back, so the next addItem creates a new ArrayList.
     */
    public final BytePairList clearItems() {
        items = Collections.emptyList();
        return this;
    }

    /**
     * Worked cases: with no name the result is false. With a name and an empty list the result is
     * true, because the first hasNext fails. With a name and items A (first set) and B (first
     * unset), the loop passes A, exits on B and returns false.
     */
    public final boolean isInitialized() {
        if (!hasName) {
            return false;
        }
        Iterator itr = getItemList().iterator();
        do {
            if (!(itr.hasNext())) {
                return true;
            }
        } while ((((BytePair) itr.next()).isFirstSet()));
        return false;
    }

    @Override
    public final void a(c output) throws IOException {
        if (hasName()) {
            output.a(1, getName());
        }
        Iterator itr = getItemList().iterator();
        while (itr.hasNext()) {
            output.b(2, ((BytePair) itr.next()));
        }
    }

    private int memoizedSerializedSize = -1;

    @Override
    public final int a() {
        if (memoizedSerializedSize < 0) {
            b();
        }
        return memoizedSerializedSize;
    }

    @Override
    public final int b() {
        int i = 0;
        if (hasName()) {
            i += c.b(1, getName());
        }
        Iterator itr = getItemList().iterator();
        while (itr.hasNext()) {
            i += c.d(2, ((BytePair) itr.next()));
        }
        memoizedSerializedSize = i;
        return i;
    }

    @Override
    public final f a(b input) {
        return mergeFromInput(input);
    }

    public final BytePairList mergeFromInput(b input) {
        // Tag 0 ends the input; unknown fields are skipped until one cannot be
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    setName(input.k());
                    break;
                // Each tag 18 yields a separate BytePair, appended in arrival order. The list
                // therefore accumulates this field, whereas tag 10 overwrites the name.
                case 18: {
                    BytePair pair = new BytePair();
                    input.a(pair);
                    addItem(pair);
                    break;
                }
                default:
                    if (!a(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public final BytePairList setName(String value) {
        hasName = true;
        name_ = value;
        return this;
    }

    /**
     * Only replaces an existing position, so index must lie in 0..getItemCount()-1. Unlike
     * addItem, it never grows the list.
     */
    public final BytePairList setItem(int index, BytePair value) {
        if (value == null) {
            throw new NullPointerException();
        }
        items.set(index, value);
        return this;
    }

    public final BytePairList addItem(BytePair value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // The shared empty list is immutable, so a real list is created on first add
        if (items.isEmpty()) {
            items = new ArrayList<>();
        }
        items.add(value);
        return this;
    }

    public final BytePairList clearAll() {
        clearName();
        clearItems();
        memoizedSerializedSize = -1;
        return this;
    }
}
