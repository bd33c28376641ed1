/*
 * Calls startVideo on the fragment on every click, without checking any state here.
 */
package com.dalmelia.video;

import android.view.View;

class PlaybackClickListener implements View.OnClickListener {
	final PageViewFragmentVideo video;

	PlaybackClickListener(PageViewFragmentVideo video) {
		this.video = video;
	}

	@Override
	public void onClick(View view) {
		video.startVideo();
	}
}
