/*
 * Listener for the popup's fade-out animation. It removes the reply-success view from the parent
 * layout when the animation ends; start and repeat events are ignored.
 */
package com.dalmelia.topicdetail;

import android.view.animation.Animation;

class ReplySuccessRemoveListener implements Animation.AnimationListener {

    final ReplySuccessPopup owner;

    ReplySuccessRemoveListener(ReplySuccessPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.parentLayout.removeView(this.owner.replySuccessView);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
