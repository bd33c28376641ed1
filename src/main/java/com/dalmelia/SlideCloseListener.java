/*
 * Single callback signalling that a slide-to-close gesture happened.
 */
package com.dalmelia;

public interface SlideCloseListener {
    void onSlideClosed();
}
