/*
 * End-of-animation hook for the activity's new-tips layout; only the end callback does work, while
 * the start and repeat callbacks are left empty.
 */
package com.dalmelia.channel;

import android.view.View;
import android.view.animation.Animation;

class HideListAnimationListener implements Animation.AnimationListener {
	final ChannelListActivity activity;
	HideListAnimationListener(ChannelListActivity activity_) {
		activity = activity_;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// Removes newDalmeliaTipsLayout from the layout after its animation, unless destroyed.
		if(activity.destroyed)
			return;
		// GONE rather than INVISIBLE, so the layout stops taking space in its parent.
		activity.newDalmeliaTipsLayout.setVisibility(View.GONE);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}
}
