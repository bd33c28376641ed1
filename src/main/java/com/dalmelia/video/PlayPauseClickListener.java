/*
 * Toggles playback on click. When shouldAutoPlay returns true the fragment is deactivated;
 * otherwise startVideo is called.
 */
package com.dalmelia.video;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
	final PageViewFragmentVideo video;

	PlayPauseClickListener(PageViewFragmentVideo video) {
		this.video = video;
	}

	@Override
	public void onClick(View view) {
		if (video.shouldAutoPlay()) {
			video.deactivate();
			return;
		}
		video.startVideo();
	}
}
