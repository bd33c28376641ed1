/*
 * Holds optional text (field 1) and an optional int count (field 2), each with a presence flag.
 * mergeFromInput reads tag 10 into the text and tag 16 into the count. a(c) passes only flagged
 * values to the output in field order, and b() caches their total for a(). isInitialized is always
 * true, because neither field is required.
 */
package com.dalmelia.proto;

import com.google.a.a.b;
import com.google.a.a.c;
import com.google.a.a.f;
import java.io.IOException;

public final class TextWithCount extends f {
    private boolean hasText = false;
    private String text_ = "";
    public static final int FIRST_FIELD_NUMBER = 1;
    private boolean hasCount = false;
    /**
     * Defaults to 0 when unset. hasCount tells that case apart from an explicit setCount(0), which
     * is still passed to the output.
     */
    private int count_ = 0;
    public static final int SECOND_FIELD_NUMBER = 2;

    public static TextWithCount parseFrom(byte[] data) {
        return ((TextWithCount) new TextWithCount().a(data));
    }

    public static TextWithCount parseFrom(b input) {
        return new TextWithCount().mergeFromInput(input);
    }

    public final String getText() {
        return text_;
    }

    public final boolean hasText() {
        return hasText;
    }

    public final TextWithCount clearText() {
        hasText = false;
        text_ = "";
        return this;
    }

    public final int getCount() {
        return count_;
    }

    public final boolean hasCount() {
        return hasCount;
    }

    public final TextWithCount clearCount() {
        hasCount = false;
        count_ = 0;
        return this;
    }

    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final void a(c output) throws IOException {
        if (hasText()) {
            output.a(1, getText());
        }
        if (hasCount()) {
            output.c(2, getCount());
        }
    }

    /**
     * -1 means the total has not been computed yet. a() computes it once through b(), and only b()
     * or clearAll changes it afterwards.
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
        if (hasText()) {
            i += c.b(1, getText());
        }
        if (hasCount()) {
            i += c.i(2, getCount());
        }
        memoizedSerializedSize = i;
        return i;
    }

    @Override
    public final f a(b input) {
        return mergeFromInput(input);
    }

    public final TextWithCount mergeFromInput(b input) {
        // Tag 0 ends the input; unknown fields are skipped until one cannot be
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    setText(input.k());
                    break;
                // 16 is field 2 * 8 + wire type 0, while the text's tag 10 is field 1 * 8 + wire
                // type 2. A repeated tag keeps only the last value.
                case 16:
                    setCount(input.m());
                    break;
                default:
                    if (!a(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public final TextWithCount setText(String value) {
        hasText = true;
        text_ = value;
        return this;
    }

    public final TextWithCount setCount(int value) {
        hasCount = true;
        count_ = value;
        return this;
    }

    /**
     * Also returns the cached total to -1, so the next a() recomputes it.
     */
    public final TextWithCount clearAll() {
        clearText();
        clearCount();
        memoizedSerializedSize = -1;
        return this;
    }
}
