/*
 * Slides recordLayout up out of view with the down-to-up animation and hands the end of the slide
 * to TitleSlideListener, which hides the layout and reloads the first page.
 */
package com.dalmelia.mimo;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalmelia.R;

class TitleSlideRunnable implements Runnable {
	final MimoActivity activity;
	TitleSlideRunnable(MimoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Animation slideOutAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.replyinfo_titile_down_to_up);
		
		/*** 标题向上滑动 */
		slideOutAnim.setAnimationListener(new TitleSlideListener(this));
		activity.recordLayout.startAnimation(slideOutAnim);
	}
}
