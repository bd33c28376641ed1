/*
 * Chains two animations. When the first ends, uploadVideoLayout is set to GONE, and
 * uploadFailedLayout is made visible and started with the showAnim given at construction. Setting
 * VISIBLE before startAnimation lets the second animation be seen.
 */
package com.dalmelia.main;

import android.view.View;
import android.view.animation.Animation;

class ShowUploadBarAnimationListener implements Animation.AnimationListener {
    final HomeFragment fragment;
    private final Animation showAnim;

    ShowUploadBarAnimationListener(final HomeFragment fragment, final Animation showAnim) {
        this.fragment = fragment;
        this.showAnim = showAnim;
    }

    public void onAnimationEnd(final Animation animation) {
        fragment.uploadVideoLayout.setVisibility(View.GONE);
        fragment.uploadFailedLayout.setVisibility(View.VISIBLE);
        fragment.uploadFailedLayout.startAnimation(this.showAnim);
    }

    public void onAnimationRepeat(final Animation animation) {
    }

    public void onAnimationStart(final Animation animation) {
    }
}
