/*
 * Holds six optional nested messages under field numbers 1, 3, 4, 6, 7 and 10, each paired with a
 * presence flag and a setter that rejects null. mergeFromInput sends tags 10, 26, 34, 50, 58 and
 * 82 to a newly built child of the matching type. Any other tag goes to the inherited handler, and
 * a false result from it ends parsing early. Both a(c) and b() walk the flagged children in
 * ascending field order, and b() caches the total that a() returns. isInitialized succeeds only
 * when every present child passes its own check.
 */
package com.dalmelia.proto;

import com.google.a.a.b;
import com.google.a.a.c;
import com.google.a.a.f;
import java.io.IOException;

public final class Footer extends f {
    private boolean hasFirst = false;
    /**
     * Field numbers 2, 5, 8 and 9 have no slot here, so their tags reach the default branch of
     * mergeFromInput.
     */
    private Envelope first_ = null;
    public static final int FIRST_FIELD_NUMBER = 1;
    private boolean hasThird = false;
    private ItemInfo third_ = null;
    public static final int THIRD_FIELD_NUMBER = 3;
    private boolean hasFourth = false;
    private Counter fourth_ = null;
    public static final int FOURTH_FIELD_NUMBER = 4;
    private boolean hasSixth = false;
    private Batch sixth_ = null;
    public static final int SIXTH_FIELD_NUMBER = 6;
    private boolean hasSeventh = false;
    private CountMessage seventh_ = null;
    public static final int SEVENTH_FIELD_NUMBER = 7;
    private boolean hasTenth = false;
    private Labeled tenth_ = null;
    public static final int TENTH_FIELD_NUMBER = 10;

    public static Footer parseFrom(byte[] data) {
        return ((Footer) new Footer().a(data));
    }

    public static Footer parseFrom(b input) {
        return new Footer().mergeFromInput(input);
    }

    /**
     * Returns null while the field is unset; test hasFirst before dereferencing.
     */
    public final Envelope getFirst() {
        return first_;
    }

    public final boolean hasFirst() {
        return hasFirst;
    }

    public final Footer clearFirst() {
        hasFirst = false;
        first_ = null;
        return this;
    }

    public final ItemInfo getThird() {
        return third_;
    }

    public final boolean hasThird() {
        return hasThird;
    }

    public final Footer clearThird() {
        hasThird = false;
        third_ = null;
        return this;
    }

    public final Counter getFourth() {
        return fourth_;
    }

    public final boolean hasFourth() {
        return hasFourth;
    }

    public final Footer clearFourth() {
        hasFourth = false;
        fourth_ = null;
        return this;
    }

    public final Batch getSixth() {
        return sixth_;
    }

    public final boolean hasSixth() {
        return hasSixth;
    }

    public final Footer clearSixth() {
        hasSixth = false;
        sixth_ = null;
        return this;
    }

    public final CountMessage getSeventh() {
        return seventh_;
    }

    public final boolean hasSeventh() {
        return hasSeventh;
    }

    public final Footer clearSeventh() {
        hasSeventh = false;
        seventh_ = null;
        return this;
    }

    public final Labeled getTenth() {
        return tenth_;
    }

    public final boolean hasTenth() {
        return hasTenth;
    }

    public final Footer clearTenth() {
        hasTenth = false;
        tenth_ = null;
        return this;
    }

    /**
     * Each present child is checked with a predicate of its own type, and an absent child never
     * causes false. For example, a Footer with only a Counter set returns whatever that Counter's
     * isCountSet returns.
     */
    public final boolean isInitialized() {
        if ((hasFirst()) && (!getFirst().isIdSet())) {
            return false;
        }
        if ((hasThird()) && (!getThird().isInitialized())) {
            return false;
        }
        if ((hasFourth()) && (!getFourth().isCountSet())) {
            return false;
        }
        if ((hasSixth()) && (!getSixth().isInitialized())) {
            return false;
        }
        if ((hasSeventh()) && (!getSeventh().isInitialized())) {
            return false;
        }
        if ((hasTenth()) && (!getTenth().hasTitleAndSubtitle())) {
            return false;
        }
        return true;
    }

    @Override
    public final void a(c output) throws IOException {
        // Fields go out in ascending field number (1, 3, 4, 6, 7, 10), whatever order the setters
        // ran in. b() must visit the same set of fields so that its total matches what is passed
        // here.
        if (hasFirst()) {
            output.b(1, getFirst());
        }
        if (hasThird()) {
            output.b(3, getThird());
        }
        if (hasFourth()) {
            output.b(4, getFourth());
        }
        if (hasSixth()) {
            output.b(6, getSixth());
        }
        if (hasSeventh()) {
            output.b(7, getSeventh());
        }
        if (hasTenth()) {
            output.b(10, getTenth());
        }
    }

    /**
     * -1 means the total has not been computed yet. a() fills it once through b(); setters do not
     * reset it, and clearAll does.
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
        if (hasThird()) {
            i += c.d(3, getThird());
        }
        if (hasFourth()) {
            i += c.d(4, getFourth());
        }
        if (hasSixth()) {
            i += c.d(6, getSixth());
        }
        if (hasSeventh()) {
            i += c.d(7, getSeventh());
        }
        if (hasTenth()) {
            i += c.d(10, getTenth());
        }
        memoizedSerializedSize = i;
        return i;
    }

    @Override
    public final f a(b input) {
        return mergeFromInput(input);
    }

    public final Footer mergeFromInput(b input) {
        // Tag 0 ends the input; unknown fields are skipped until one cannot be
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // Each tag equals field number * 8 + 2: 10 is field 1, 26 is field 3, 34 is field
                // 4, 50 is field 6, 58 is field 7 and 82 is field 10.
                case 10: {
                    Envelope envelope = new Envelope();
                    input.a(envelope);
                    setFirst(envelope);
                    // A repeated tag builds a new child and replaces the previous one rather than
                    // merging into it.
                    break;
                }
                case 26: {
                    ItemInfo itemInfo = new ItemInfo();
                    input.a(itemInfo);
                    setThird(itemInfo);
                    break;
                }
                case 34: {
                    Counter counter = new Counter();
                    input.a(counter);
                    setFourth(counter);
                    break;
                }
                case 50: {
                    Batch batch = new Batch();
                    input.a(batch);
                    setSixth(batch);
                    break;
                }
                case 58: {
                    CountMessage countMessage = new CountMessage();
                    input.a(countMessage);
                    setSeventh(countMessage);
                    break;
                }
                case 82: {
                    Labeled labeled = new Labeled();
                    input.a(labeled);
                    setTenth(labeled);
                    break;
                }
                // Tags such as 18 (field 2) or 8 (field 1 with wire type 0) land here, because
                // only the length-delimited forms of the six known fields are matched.
                default:
                    if (!a(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Rejecting null keeps every raised flag paired with a child, so isInitialized, a(c) and b()
     * can call into it without a null check.
     */
    public final Footer setFirst(Envelope value) {
        if (value == null) {
            throw new NullPointerException();
        }
        hasFirst = true;
        first_ = value;
        return this;
    }

    public final Footer setThird(ItemInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        hasThird = true;
        third_ = value;
        return this;
    }

    public final Footer setFourth(Counter value) {
        if (value == null) {
            throw new NullPointerException();
        }
        hasFourth = true;
        fourth_ = value;
        return this;
    }

    public final Footer setSixth(Batch value) {
        if (value == null) {
            throw new NullPointerException();
        }
        hasSixth = true;
        sixth_ = value;
        return this;
    }

    public final Footer setSeventh(CountMessage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        hasSeventh = true;
        seventh_ = value;
        return this;
    }

    public final Footer setTenth(Labeled value) {
        if (value == null) {
            throw new NullPointerException();
        }
        hasTenth = true;
        tenth_ = value;
        return this;
    }

    /**
     * Resets all six flags and children, and sets the cached total back to -1 so that the next a()
     * recomputes it.
     */
    public final Footer clearAll() {
        clearFirst();
        clearThird();
        clearFourth();
        clearSixth();
        clearSeventh();
        clearTenth();
        memoizedSerializedSize = -1;
        return this;
    }
}
