/*
 * Makes the fragment's tipsLayout INVISIBLE both when the animator ends and when it is cancelled,
 * so a cancelled animation still leaves the tips hidden. INVISIBLE keeps the layout's space,
 * unlike GONE.
 */
package com.dalmelia.main;

import android.animation.Animator;
import android.view.View;

class HideViewAnimationListener implements Animator.AnimatorListener {
    final HomeFragment fragment;

    HideViewAnimationListener(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationCancel(final Animator animator) {
        this.fragment.tipsLayout.setVisibility(View.INVISIBLE);
    }

    public void onAnimationEnd(final Animator animator) {
        this.fragment.tipsLayout.setVisibility(View.INVISIBLE);
    }

    public void onAnimationRepeat(final Animator animator) {
    }

    public void onAnimationStart(final Animator animator) {
    }
}
