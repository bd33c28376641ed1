/*
 * Sends message 10 to the UI handler and then reposts itself one second later, so each run
 * schedules the next progress tick.
 */
package com.dalmelia.video;

class ProgressTicker implements Runnable {
	final PageViewFragmentVideo video;

	ProgressTicker(PageViewFragmentVideo video) {
		this.video = video;
	}

	@Override
	public void run() {
		video.uiHandler.sendEmptyMessage(10);
		video.uiHandler.postDelayed(this, 1000L);
	}
}
