/*
 * Once its animation ends, schedules a DelayedMessageRunnable on the fragment's handler 1300 ms
 * later and keeps it in tipsHideRunnable. That runnable then sends message 1002 to the same
 * handler.
 */
package com.dalmelia.main;

import android.view.animation.Animation;

class DelayedLoadAnimationListener implements Animation.AnimationListener {
    final HomeFragment fragment;

    DelayedLoadAnimationListener(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationEnd(final Animation animation) {
        this.fragment.tipsHideRunnable = new DelayedMessageRunnable(this);
        this.fragment.handler.postDelayed(this.fragment.tipsHideRunnable, 1300);
    }

    public void onAnimationRepeat(final Animation animation) {
    }

    public void onAnimationStart(final Animation animation) {
    }
}
