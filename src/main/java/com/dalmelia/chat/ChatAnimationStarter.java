/*
 * Restarts the looped AnimatorSet when its delayed post runs, skipping the start if the activity
 * was destroyed during the 600 ms wait.
 */
package com.dalmelia.chat;

import android.animation.AnimatorSet;

class ChatAnimationStarter implements Runnable {
    final ChatAnimationEndListener listener;
    private final AnimatorSet animatorSet;

    ChatAnimationStarter(ChatAnimationEndListener listener, AnimatorSet animatorSet) {
        this.listener = listener;
        this.animatorSet = animatorSet;
    }

    @Override
    public void run() {
        if (!this.listener.activity.destroyed) {
            this.animatorSet.start();
        }
    }
}
