/*
 * Callback that SwipeGestureListener runs when a qualifying rightward fling is detected.
 */
package com.dalmelia.homepagelistview;

public interface SwipeListener {
    void onSwipe();
}
