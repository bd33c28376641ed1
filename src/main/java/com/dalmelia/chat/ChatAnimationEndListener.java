/*
 * Loops an AnimatorSet: when the set ends, it posts a ChatAnimationStarter on the activity's
 * uiHandler to start the same set again 600 ms later.
 */
package com.dalmelia.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

class ChatAnimationEndListener extends AnimatorListenerAdapter {
        final ChatActivity activity;
        private final AnimatorSet animatorSet;

        ChatAnimationEndListener(ChatActivity activity, AnimatorSet animatorSet) {
            this.activity = activity;
            this.animatorSet = animatorSet;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Checked so that a destroyed activity stops the loop instead of queuing another
            // restart.
            if (!activity.destroyed) {
                int delay = 600;
                activity.uiHandler.postDelayed(new ChatAnimationStarter(this, animatorSet), (long) delay);
            }
        }
    }
