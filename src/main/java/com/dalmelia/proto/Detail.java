/*
 * Holds up to three optional nested messages (a TaskInfo, a TextValue and a TextWithCount) under
 * field numbers 1, 2 and 3, each with a presence flag. mergeFromInput builds a new child for tags
 * 10, 18 and 26 and stores it through the setters, which reject null. a(c) and b() visit only
 * flagged children in field order, and b() caches its sum for a(). isInitialized consults only the
 * TaskInfo; the shown TextValue and TextWithCount always report true, so checking them would not
 * change the result.
 */
package com.dalmelia.proto;

import com.google.a.a.b;
import com.google.a.a.c;
import com.google.a.a.f;
import java.io.IOException;

public final class Detail extends f {
    private boolean hasFirst = false;
    /**
     * Null while unset, and the getters return that null. Callers test hasFirst, hasSecond or
     * hasThird before dereferencing.
     */
    private TaskInfo first_ = null;
    public static final int FIRST_FIELD_NUMBER = 1;
    private boolean hasSecond = false;
    private TextValue second_ = null;
    public static final int SECOND_FIELD_NUMBER = 2;
    private boolean hasThird = false;
    private TextWithCount third_ = null;
    public static final int THIRD_FIELD_NUMBER = 3;

    public static Detail parseFrom(byte[] data) {
        return ((Detail) new Detail().a(data));
    }

    public static Detail parseFrom(b input) {
        return new Detail().mergeFromInput(input);
    }

    public final TaskInfo getFirst() {
        return first_;
    }

    public final boolean hasFirst() {
        return hasFirst;
    }

    public final Detail clearFirst() {
        hasFirst = false;
        first_ = null;
        return this;
    }

    public final TextValue getSecond() {
        return second_;
    }

    public final boolean hasSecond() {
        return hasSecond;
    }

    public final Detail clearSecond() {
        hasSecond = false;
        second_ = null;
        return this;
    }

    public final TextWithCount getThird() {
        return third_;
    }

    public final boolean hasThird() {
        return hasThird;
    }

    public final Detail clearThird() {
        hasThird = false;
        third_ = null;
        return this;
    }

    /**
     * hasFirst is tested first, so short-circuit evaluation skips calling into a null getFirst().
     * An absent TaskInfo counts as initialized.
     */
    public final boolean isInitialized() {
        if ((hasFirst()) && (!getFirst().isInitialized())) {
            return false;
        }
        return true;
    }

    @Override
    public final void a(c output) throws IOException {
        if (hasFirst()) {
            output.b(1, getFirst());
        }
        if (hasSecond()) {
            output.b(2, getSecond());
        }
        if (hasThird()) {
            output.b(3, getThird());
        }
    }

    /**
     * -1 means the total has not been computed yet. Setters leave it untouched, so after the first
     * a() only b() or clearAll changes it.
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
            i += c.d(1, getFirst());
        }
        if (hasSecond()) {
            i += c.d(2, getSecond());
        }
        if (hasThird()) {
            i += c.d(3, getThird());
        }
        memoizedSerializedSize = i;
        return i;
    }

    @Override
    public final f a(b input) {
        return mergeFromInput(input);
    }

    public final Detail mergeFromInput(b input) {
        // Tag 0 ends the input; unknown fields are skipped until one cannot be
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // Tags 10, 18 and 26 are fields 1, 2 and 3 times 8 plus wire type 2. Each
                // occurrence builds a new child, so a repeated tag replaces the earlier child
                // instead of merging into it.
                case 10: {
                    TaskInfo taskInfo = new TaskInfo();
                    input.a(taskInfo);
                    setFirst(taskInfo);
                    break;
                }
                case 18: {
                    TextValue textValue = new TextValue();
                    input.a(textValue);
                    setSecond(textValue);
                    break;
                }
                case 26: {
                    TextWithCount textWithCount = new TextWithCount();
                    input.a(textWithCount);
                    setThird(textWithCount);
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

    /**
     * Rejects null so that a raised presence flag always comes with a non-null child, which a(c),
     * b() and isInitialized depend on.
     */
    public final Detail setFirst(TaskInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        hasFirst = true;
        first_ = value;
        return this;
    }

    public final Detail setSecond(TextValue value) {
        if (value == null) {
            throw new NullPointerException();
        }
        hasSecond = true;
        second_ = value;
        return this;
    }

    public final Detail setThird(TextWithCount value) {
        if (value == null) {
            throw new NullPointerException();
        }
        hasThird = true;
        third_ = value;
        return this;
    }

    /**
     * Besides dropping all flags and children, resets the cached total to -1 so that the next a()
     * recomputes it through b().
     */
    public final Detail clearAll() {
        clearFirst();
        clearSecond();
        clearThird();
        memoizedSerializedSize = -1;
        return this;
    }
}
