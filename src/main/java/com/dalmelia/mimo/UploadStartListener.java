/*
 * Restarts a voice upload once the animation it listens to ends. uploadFailedLayout is hidden, the
 * record layout returns in its progress state with the stored animation, and a new VoiceUploadTask
 * runs in a fresh LoadingTask.
 */
package com.dalmelia.mimo;

import android.view.View;
import android.view.animation.Animation;

import com.dalmelia.weimicreate.LoadingTask;

class UploadStartListener implements Animation.AnimationListener {
	final MimoActivity activity;
	private final Animation animation;
	
	UploadStartListener(MimoActivity activity, Animation animation) {
		super();
		this.activity = activity;
		this.animation = animation;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.uploadFailedLayout.setVisibility(View.GONE);//恢复上传布局
		activity.recordLayout.setVisibility(View.VISIBLE);
		activity.uploadProgressLayout.setVisibility(View.VISIBLE);
		activity.uploadSuccessLayout.setVisibility(View.GONE);
		
		activity.recordLayout.startAnimation(this.animation);
		
		activity.uploadProgressText.setText("正在上传语音0%");
		LoadingTask task = new LoadingTask(activity);
		// If pendingContent still holds a URL from an earlier attempt, computeValue skips the file
		// upload and only repeats the addAudio call.
		task.start(new VoiceUploadTask(activity, task));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
