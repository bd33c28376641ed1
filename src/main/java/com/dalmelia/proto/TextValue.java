/*
 * Wraps one optional text value under field 1, with a presence flag and an empty-string default.
 * mergeFromInput stores the text for each tag 10, so the last occurrence wins. a(c) passes the
 * text to the output only when it is flagged, and b() caches the matching total for a().
 */
package com.dalmelia.proto;

import com.google.a.a.b;
import com.google.a.a.c;
import com.google.a.a.f;
import java.io.IOException;

public final class TextValue extends f {
    private boolean hasText = false;
    private String text_ = "";
    public static final int TEXT_FIELD_NUMBER = 1;

    public static TextValue parseFrom(byte[] data) {
        return ((TextValue) new TextValue().a(data));
    }

    public static TextValue parseFrom(b input) {
        return new TextValue().mergeFromInput(input);
    }

    public final String getText() {
        return text_;
    }

    public final boolean hasText() {
        return hasText;
    }

    public final TextValue clearText() {
        hasText = false;
        text_ = "";
        return this;
    }

    /**
     * No field is required, so this is true even for an empty instance. Detail.isInitialized does
     * not consult its TextValue, and this result shows that skipping the check changes nothing.
     */
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final void a(c output) throws IOException {
        if (hasText()) {
            output.a(1, getText());
        }
    }

    /**
     * -1 means the total has not been computed yet. a() fills it through b(), and only b() or
     * clearAll changes it afterwards.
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
        memoizedSerializedSize = i;
        return i;
    }

    @Override
    public final f a(b input) {
        return mergeFromInput(input);
    }

    public final TextValue mergeFromInput(b input) {
        // Tag 0 ends the input; unknown fields are skipped until one cannot be
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // 10 is field 1 * 8 + wire type 2.
                case 10:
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

    /**
     * Raises the flag even for an empty string. After setText(""), a(c) passes field 1 to the
     * output, while a fresh instance passes nothing.
     */
    public final TextValue setText(String value) {
        hasText = true;
        text_ = value;
        return this;
    }

    public final TextValue clearAll() {
        clearText();
        memoizedSerializedSize = -1;
        return this;
    }
}
