/*
 * Holds two optional values, each with a presence flag, and exchanges them with an input or output
 * object by field number. Setters raise a flag, the clear methods drop it and restore the shared
 * default a_2.a, and only flagged values are passed to the output or counted in the total.
 * mergeFromInput reads tags until tag 0 or until the inherited handler returns false, sending tag
 * 10 to the first value and tag 18 to the second. a() returns the total that b() computes and
 * caches.
 */
package com.dalmelia.proto;

import com.google.a.a.a_2;
import com.google.a.a.b;
import com.google.a.a.c;
import com.google.a.a.f;
import java.io.IOException;

public final class BytePair extends f {
    /**
     * While this is false, getFirst() returns the default a_2.a and a(c) passes nothing for field
     * 1 to the output.
     */
    private boolean hasFirst = false;
    private a_2 first_ = a_2.a;
    public static final int FIRST_FIELD_NUMBER = 1;
    private boolean hasSecond = false;
    private a_2 second_ = a_2.a;
    public static final int SECOND_FIELD_NUMBER = 2;

    public static BytePair parseFrom(byte[] data) {
        return ((BytePair) new BytePair().a(data));
    }

    public static BytePair parseFrom(b input) {
        return new BytePair().mergeFromInput(input);
    }

    public final a_2 getFirst() {
        return first_;
    }

    public final boolean hasFirst() {
        return hasFirst;
    }

    public final BytePair clearFirst() {
        hasFirst = false;
        first_ = a_2.a;
        return this;
    }

    public final a_2 getSecond() {
        return second_;
    }

    public final boolean hasSecond() {
        return hasSecond;
    }

    public final BytePair clearSecond() {
        hasSecond = false;
        second_ = a_2.a;
        return this;
    }

    @Override
    public final void a(c output) throws IOException {
        if (hasFirst()) {
            output.a(1, getFirst());
        }
        if (hasSecond()) {
            output.a(2, getSecond());
        }
    }

    /**
     * -1 means the total has not been computed yet. a() fills it through b() once; after that,
     * only a direct b() call or clearAll changes it.
     */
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
        if (hasFirst()) {
            i += c.b(1, getFirst());
        }
        if (hasSecond()) {
            i += c.b(2, getSecond());
        }
        memoizedSerializedSize = i;
        return i;
    }

    @Override
    public final f a(b input) {
        return mergeFromInput(input);
    }

    public final BytePair mergeFromInput(b input) {
        // Tag 0 ends the input; unknown fields are skipped until one cannot be
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 times 8 plus wire type 2, and 18 below is 2 * 8 + 2 for field
                // 2. If the same tag appears twice, the later value replaces the earlier one.
                case 10:
                    setFirst(input.l());
                    break;
                case 18:
                    setSecond(input.l());
                    break;
                default:
                    if (!a(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public final BytePair setFirst(a_2 value) {
        hasFirst = true;
        first_ = value;
        return this;
    }

    public final BytePair setSecond(a_2 value) {
        hasSecond = true;
        second_ = value;
        return this;
    }

    public final BytePair clearAll() {
        clearFirst();
        clearSecond();
        memoizedSerializedSize = -1;
        return this;
    }

    /**
     * Gives the same result as hasFirst; BytePairList.isInitialized calls it on every item.
     */
    public final boolean isFirstSet() {
        return (hasFirst);
    }
}
