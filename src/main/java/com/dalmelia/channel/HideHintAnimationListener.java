/*
 * After its animation ends, clears the tipsShown flag, sets the title text back to color T2 and
 * sets the tips layout to GONE. Does nothing once the activity is destroyed, so views are never
 * touched after teardown.
 */
package com.dalmelia.channel;

import android.view.View;
import android.view.animation.Animation;

import com.dalmelia.R;

class HideHintAnimationListener implements Animation.AnimationListener {
	final ChannelListActivity activity;

	HideHintAnimationListener(ChannelListActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(activity.destroyed)
			return;
		activity.tipsShown = false;
		activity.titleView.setTextColor(
				activity.getResources().getColor(R.color.color_T2));
		activity.tipsLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}	
}
