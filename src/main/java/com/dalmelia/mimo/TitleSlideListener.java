/*
 * After the record layout slides away, hides it, sets recordPending and reloads page 0 through
 * MimoActivity.loadPage. It reaches the activity through the TitleSlideRunnable that created it.
 */
package com.dalmelia.mimo;

import android.view.View;
import android.view.animation.Animation;

class TitleSlideListener implements Animation.AnimationListener {
	final TitleSlideRunnable runnable;
	
	TitleSlideListener(TitleSlideRunnable runnable) {
		super();
		this.runnable = runnable;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		runnable.activity.recordLayout.setVisibility(View.GONE);
		runnable.activity.recordPending = true;
		runnable.activity.loadPage(0);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
