/*
 * Holds five optional nested messages (SearchRequest, SessionRequest, Event, NameMessage and Text)
 * under field numbers 2, 3, 5, 6 and 9, even though the slots are named First to Fifth.
 * mergeFromInput maps tags 18, 26, 42, 50 and 74 to a new child of the matching type and stores it
 * through a setter that rejects null. a(c) and b() then visit only flagged children in that field
 * order, and b() caches the sum that a() returns. isInitialized checks every present child except
 * the NameMessage.
 */
package com.dalmelia.proto;

import com.google.a.a.b;
import com.google.a.a.c;
import com.google.a.a.f;
import java.io.IOException;

public final class Header2 extends f {
    private boolean hasFirst = false;
    private SearchRequest first_ = null;
    /**
     * The constant names count slots, not field numbers: slot one is field 2 and slot five is
     * field 9. a(c), b() and mergeFromInput all use the field numbers.
     */
    public static final int FIRST_FIELD_NUMBER = 2;
    private boolean hasSecond = false;
    private SessionRequest second_ = null;
    public static final int SECOND_FIELD_NUMBER = 3;
    private boolean hasThird = false;
    private Event third_ = null;
    public static final int THIRD_FIELD_NUMBER = 5;
    private boolean hasFourth = false;
    private NameMessage fourth_ = null;
    public static final int FOURTH_FIELD_NUMBER = 6;
    private boolean hasFifth = false;
    private Text fifth_ = null;
    public static final int FIFTH_FIELD_NUMBER = 9;

    public static Header2 parseFrom(byte[] data) {
        return ((Header2) new Header2().a(data));
    }

    public static Header2 parseFrom(b input) {
        return new Header2().mergeFromInput(input);
    }

    /**
     * Returns null while the field is unset; test hasFirst before dereferencing.
     */
    public final SearchRequest getFirst() {
        return first_;
    }

    public final boolean hasFirst() {
        return hasFirst;
    }

    public final Header2 clearFirst() {
        hasFirst = false;
        first_ = null;
        return this;
    }

    public final SessionRequest getSecond() {
        return second_;
    }

    public final boolean hasSecond() {
        return hasSecond;
    }

    public final Header2 clearSecond() {
        hasSecond = false;
        second_ = null;
        return this;
    }

    public final Event getThird() {
        return third_;
    }

    public final boolean hasThird() {
        return hasThird;
    }

    public final Header2 clearThird() {
        hasThird = false;
        third_ = null;
        return this;
    }

    public final NameMessage getFourth() {
        return fourth_;
    }

    public final boolean hasFourth() {
        return hasFourth;
    }

    public final Header2 clearFourth() {
        hasFourth = false;
        fourth_ = null;
        return this;
    }

    public final Text getFifth() {
        return fifth_;
    }

    public final boolean hasFifth() {
        return hasFifth;
    }

    public final Header2 clearFifth() {
        hasFifth = false;
        fifth_ = null;
        return this;
    }

    /**
     * The NameMessage in the fourth slot is never inspected, so neither its presence nor its
     * content can make this false. An empty Header2 returns true.
     */
    public final boolean isInitialized() {
        if ((hasFirst()) && (!getFirst().isInitialized())) {
            return false;
        }
        if ((hasSecond()) && (!getSecond().isReady())) {
            return false;
        }
        if ((hasThird()) && (!getThird().isValid())) {
            return false;
        }
        if ((hasFifth()) && (!getFifth().isValueSet())) {
            return false;
        }
        return true;
    }

    @Override
    public final void a(c output) throws IOException {
        if (hasFirst()) {
            // Fields go out in ascending field number (2, 3, 5, 6, 9). b() uses the same numbers,
            // so the cached total describes this same set of fields.
            output.b(2, getFirst());
        }
        if (hasSecond()) {
            output.b(3, getSecond());
        }
        if (hasThird()) {
            output.b(5, getThird());
        }
        if (hasFourth()) {
            output.b(6, getFourth());
        }
        if (hasFifth()) {
            output.b(9, getFifth());
        }
    }

    /**
     * -1 means the total has not been computed yet. Only b() and clearAll change it, so setters
     * called after the first a() leave it as it was.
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
            i += c.d(2, getFirst());
        }
        if (hasSecond()) {
            i += c.d(3, getSecond());
        }
        if (hasThird()) {
            i += c.d(5, getThird());
        }
        if (hasFourth()) {
            i += c.d(6, getFourth());
        }
        if (hasFifth()) {
            i += c.d(9, getFifth());
        }
        memoizedSerializedSize = i;
        return i;
    }

    @Override
    public final f a(b input) {
        return mergeFromInput(input);
    }

    public final Header2 mergeFromInput(b input) {
        // Tag 0 ends the input; unknown fields are skipped until one cannot be
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // 18 = 2 * 8 + 2, 26 = 3 * 8 + 2, 42 = 5 * 8 + 2, 50 = 6 * 8 + 2 and 74 = 9 * 8 +
                // 2, matching the *_FIELD_NUMBER constants. A tag such as 10 (field 1) goes to the
                // default branch.
                case 18: {
                    SearchRequest searchRequest = new SearchRequest();
                    input.a(searchRequest);
                    // A repeated tag replaces the earlier child with this new one rather than
                    // merging into it.
                    setFirst(searchRequest);
                    break;
                }
                case 26: {
                    SessionRequest sessionRequest = new SessionRequest();
                    input.a(sessionRequest);
                    setSecond(sessionRequest);
                    break;
                }
                case 42: {
                    Event event = new Event();
                    input.a(event);
                    setThird(event);
                    break;
                }
                case 50: {
                    NameMessage nameMessage = new NameMessage();
                    input.a(nameMessage);
                    setFourth(nameMessage);
                    break;
                }
                case 74: {
                    Text text = new Text();
                    input.a(text);
                    setFifth(text);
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

    public final Header2 setFirst(SearchRequest value) {
        if (value == null) {
            throw new NullPointerException();
        }
        hasFirst = true;
        first_ = value;
        return this;
    }

    public final Header2 setSecond(SessionRequest value) {
        if (value == null) {
            throw new NullPointerException();
        }
        hasSecond = true;
        second_ = value;
        return this;
    }

    public final Header2 setThird(Event value) {
        if (value == null) {
            throw new NullPointerException();
        }
        hasThird = true;
        third_ = value;
        return this;
    }

    /**
     * Follows the same null rule as the other setters: a raised flag always has a non-null child
     * behind it.
     */
    public final Header2 setFourth(NameMessage msg) {
        if (msg == null) {
            throw new NullPointerException();
        }
        hasFourth = true;
        fourth_ = msg;
        return this;
    }

    public final Header2 setFifth(Text value) {
        if (value == null) {
            throw new NullPointerException();
        }
        hasFifth = true;
        fifth_ = value;
        return this;
    }

    /**
     * Drops all five children and flags, and sets the cached total back to -1 so that the next a()
     * recomputes it.
     */
    public final Header2 clearAll() {
        clearFirst();
        clearSecond();
        clearThird();
        clearFourth();
        clearFifth();
        memoizedSerializedSize = -1;
        return this;
    }
}
