/*
 * When its animation ends, resets the upload area for a new attempt: hides the failed and success
 * views, shows the video and progress views, resets the text to 0% and plays the stored animation
 * on the video view. It then restarts the recorder if there is one; none of this runs after the
 * activity is destroyed.
 */
package com.dalmelia.channel;

import android.view.View;
import android.view.animation.Animation;

class UploadStartAnimationListener implements Animation.AnimationListener {
	final ChannelListActivity activity;
	private final Animation animation;
	UploadStartAnimationListener(ChannelListActivity activity_, Animation animation_) {
		activity = activity_;
		animation = animation_;
	}
	@Override
	public void onAnimationEnd(Animation endedAnimation) {
		if(activity.destroyed)
			return;
		activity.uploadFailedView.setVisibility(View.GONE);
		activity.videoView.setVisibility(View.VISIBLE);
		activity.uploadProgressView.setVisibility(View.VISIBLE);
		activity.uploadSuccessView.setVisibility(View.GONE);
		activity.videoView.startAnimation(animation);
		activity.uploadProgressText.setText("正在上传视频0%");
		if(activity.recorder != null)
			activity.recorder.restart();
	}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}
}
