package com.dalmelia.videorecorder;

/**
 * Fades the shown hint out again, 2.5 s after showHint put it up.
 */
class HintHideTask implements Runnable {
	final VideoRecorder owner;

	HintHideTask(VideoRecorder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.destroyed && owner.indicatorText.isShown()) {
			owner.showHint(null, false);
		}
	}
}
