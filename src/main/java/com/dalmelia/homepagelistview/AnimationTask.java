/*
 * Timer-thread task that posts message 16 to the animator's handler, so each tick's view update
 * runs on the handler's thread instead of the timer's.
 */
package com.dalmelia.homepagelistview;

import java.util.TimerTask;

class AnimationTask extends TimerTask {
    final CircleAnimator owner;

    AnimationTask(CircleAnimator animator) {
        this.owner = animator;
    }

    public void run() {
        this.owner.handler.obtainMessage(16).sendToTarget();
    }
}
