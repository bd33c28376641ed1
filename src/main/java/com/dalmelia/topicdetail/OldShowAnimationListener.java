/*
 * Animation listener for the old page fragment. It sets the loading state at the start. At the end
 * it clears the state, calls applyTextStyle(true) and, if a callback is set, reports pageNum as
 * View.VISIBLE through onPageScrolled.
 */
package com.dalmelia.topicdetail;

import android.view.View;
import android.view.animation.Animation;

import com.dalmelia.CommonUtils;

class OldShowAnimationListener implements Animation.AnimationListener {
	final PageViewFragmentold fragment;
    OldShowAnimationListener(PageViewFragmentold fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		CommonUtils.setLoading(false);
		fragment.applyTextStyle(true);
		if (fragment.callback != null) {
			fragment.callback.onPageScrolled(View.VISIBLE,
					fragment.pageNum);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		CommonUtils.setLoading(true);
	}}
