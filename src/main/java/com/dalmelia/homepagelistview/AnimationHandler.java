/*
 * Advances a CircleAnimator by one step for each message 16 while it is running. Each step pushes
 * the truncated progress into its view, and the animation stops once progress reaches the view's
 * max.
 */
package com.dalmelia.homepagelistview;

import android.os.Handler;
import android.os.Message;

class AnimationHandler extends Handler {
    final CircleAnimator owner;

    AnimationHandler(CircleAnimator animator) {
        this.owner = animator;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 16:
                // Ticks still queued when stop() ran are dropped here, because running is already
                // false.
                if (this.owner.running) {
                    this.owner.progress += 1.0f;
                    this.owner.progressView.setProgress((float) ((int) this.owner.progress));
                    if (this.owner.progress >= ((float) this.owner.progressView.max)) {
                        this.owner.stop();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
