/*
 * Animation listener attached by UploadProgressHandler on message 1001. When the hide animation
 * ends, it sets the fragment's uploadVideoLayout to GONE, so the bar stays visible while it
 * animates out.
 */
package com.dalmelia.main;

import android.view.View;
import android.view.animation.Animation;

class HideTitleAnimationListener implements Animation.AnimationListener {
    final UploadProgressHandler handler;

    HideTitleAnimationListener(final UploadProgressHandler handler) {
        this.handler = handler;
    }

    public void onAnimationEnd(final Animation animation) {
        this.handler.fragment.uploadVideoLayout.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(final Animation animation) {
    }

    public void onAnimationStart(final Animation animation) {
    }
}
