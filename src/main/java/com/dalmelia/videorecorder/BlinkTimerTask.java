package com.dalmelia.videorecorder;

import java.util.TimerTask;

/**
 * While no take is being recorded, blinks the progress header every period to invite a press.
 */
class BlinkTimerTask extends TimerTask {
	final VideoRecorder owner;

	BlinkTimerTask(VideoRecorder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.handler.post(new Runnable() {
			@Override
			public void run() {
				if (!owner.destroyed) {
					owner.indicatorHeader.setVisibility(owner.indicatorHeader.isShown() ? android.view.View.INVISIBLE
							: android.view.View.VISIBLE);
				}
			}
		});
	}
}
