/*
 * Plays the title slide animation on the activity's video view, with a listener that hides that
 * view when it ends. The runnable first removes itself from mainHandler, so any other pending post
 * of this same runnable is dropped.
 */
package com.dalmelia.channel;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalmelia.R;

class TitleAnimationRunnable implements Runnable {
	final UploadHandler parentTask;
	TitleAnimationRunnable(UploadHandler parentTask_) {
		parentTask = parentTask_;
	}
	@Override
	public void run() { 						
		parentTask.activity.mainHandler.removeCallbacks(this);
		Animation animation = AnimationUtils.loadAnimation(
				parentTask.activity.getApplicationContext(), 
				R.anim.replyinfo_titile_down_to_up);
		animation.setAnimationListener(new HideTitleAnimationListener(this));
		parentTask.activity.videoView.startAnimation(animation);
	}
}
