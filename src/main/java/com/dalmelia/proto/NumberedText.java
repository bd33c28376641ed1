/*
 * Pairs an optional long number (field 1) with optional text (field 2), each with a presence flag
 * and a default of 0 or the empty string. mergeFromInput reads tag 8 into the number and tag 18
 * into the text. a(c) passes only flagged values to the output, number first, and b() caches the
 * matching total for a().
 */
package com.dalmelia.proto;

import com.google.a.a.b;
import com.google.a.a.c;
import com.google.a.a.f;
import java.io.IOException;

public final class NumberedText extends f {
    private boolean hasValue = false;
    /**
     * An explicit setValue(0) still raises hasValue, so a zero set on purpose is passed to the
     * output, while an unset 0 is not.
     */
    private long value_ = 0L;
    public static final int FIRST_FIELD_NUMBER = 1;
    private boolean hasText = false;
    private String text_ = "";
    public static final int SECOND_FIELD_NUMBER = 2;

    public static NumberedText parseFrom(byte[] data) {
        return ((NumberedText) new NumberedText().a(data));
    }

    public static NumberedText parseFrom(b input) {
        return new NumberedText().mergeFromInput(input);
    }

    public final long getValue() {
        return value_;
    }

    public final boolean hasValue() {
        return hasValue;
    }

    public final NumberedText clearValue() {
        hasValue = false;
        value_ = 0L;
        return this;
    }

    public final String getText() {
        return text_;
    }

    public final boolean hasText() {
        return hasText;
    }

    public final NumberedText clearText() {
        hasText = false;
        text_ = "";
        return this;
    }

    @Override
    public final void a(c output) throws IOException {
        if (hasValue()) {
            output.b(1, getValue());
        }
        if (hasText()) {
            output.a(2, getText());
        }
    }

    /**
     * -1 means the total has not been computed yet. a() fills it once through b(), and clearAll
     * resets it.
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
        if (hasValue()) {
            i += c.g(1, getValue());
        }
        if (hasText()) {
            i += c.b(2, getText());
        }
        memoizedSerializedSize = i;
        return i;
    }

    @Override
    public final f a(b input) {
        return mergeFromInput(input);
    }

    public final NumberedText mergeFromInput(b input) {
        // Tag 0 ends the input; unknown fields are skipped until one cannot be
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // 8 is field 1 * 8 + wire type 0 and is used for the number; 18 is field 2 * 8 +
                // wire type 2 and is used for the text. A repeated tag keeps only the last value.
                case 8:
                    setValue(input.f());
                    break;
                case 18:
                    setText(input.k());
                    break;
                default:
                    if (!a(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public final NumberedText setValue(long value) {
        hasValue = true;
        value_ = value;
        return this;
    }

    public final NumberedText setText(String value) {
        hasText = true;
        text_ = value;
        return this;
    }

    public final NumberedText clearAll() {
        clearValue();
        clearText();
        memoizedSerializedSize = -1;
        return this;
    }

    /**
     * Gives the same result as hasValue; the text plays no part.
     */
    public final boolean isValueSet() {
        return (hasValue);
    }
}
