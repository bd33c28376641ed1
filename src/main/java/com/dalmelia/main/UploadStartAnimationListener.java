/*
 * When its animation ends, resets the upload area for a new attempt. The failed layout is hidden,
 * and the upload bar is shown in its in-progress state with 0% text and animated with showAnim.
 */
package com.dalmelia.main;

import android.view.View;
import android.view.animation.Animation;

class UploadStartAnimationListener implements Animation.AnimationListener {
    final HomeFragment fragment;
    private final Animation showAnim;

    UploadStartAnimationListener(final HomeFragment fragment, final Animation showAnim) {
        this.fragment = fragment;
        this.showAnim = showAnim;
    }

    public void onAnimationEnd(final Animation animation) {
        fragment.uploadFailedLayout.setVisibility(View.GONE);
        fragment.uploadVideoLayout.setVisibility(View.VISIBLE);
        fragment.uploadProgressLayout.setVisibility(View.VISIBLE);
        fragment.uploadSuccessLayout.setVisibility(View.GONE);
        fragment.uploadVideoLayout.startAnimation(this.showAnim);
        fragment.uploadProgressText.setText("正在上传视频0%");
        // Restarts the uploader that VideoRecorderReceiver stored on the fragment. When none
        // exists, only the views are reset.
        if (fragment.recorderController != null) {
            fragment.recorderController.restart();
        }
    }

    public void onAnimationRepeat(final Animation animation) {
    }

    public void onAnimationStart(final Animation animation) {
    }
}
