/*
 * Listener for the popup's fade-in animation. When it ends, it stores a new ReplySuccessHideTask
 * as hideRunnable and posts it to the popup handler with a 2000 ms delay.
 */
package com.dalmelia.topicdetail;

import android.view.animation.Animation;

class ReplySuccessShowListener implements Animation.AnimationListener {

    final ReplySuccessPopup owner;

    ReplySuccessShowListener(ReplySuccessPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.hideRunnable = new ReplySuccessHideTask(this);
        this.owner.handler.postDelayed(this.owner.hideRunnable, 2000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
