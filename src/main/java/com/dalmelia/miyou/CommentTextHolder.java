/*
 * Groups offset, index and count integers with a final CommentTextView reference.
 */
package com.dalmelia.miyou;

public class CommentTextHolder {
    int offset;
    int index;
    int count;
    final CommentTextView textView;

    public CommentTextHolder(CommentTextView textView) {
        this.textView = textView;
    }
}
