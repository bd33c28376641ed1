/*
 * When its animation ends, sets the fragment's uploadFailedLayout to GONE. Because the view is
 * hidden only at the end, it stays on screen while the animation plays.
 */
package com.dalmelia.main;

import android.view.View;
import android.view.animation.Animation;

class HideUploadBarListener implements Animation.AnimationListener {
    final HomeFragment fragment;

    HideUploadBarListener(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationEnd(final Animation animation) {
        this.fragment.uploadFailedLayout.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(final Animation animation) {
    }

    public void onAnimationStart(final Animation animation) {
    }
}
