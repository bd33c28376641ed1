/*
 * Click handler that calls the fragment's startVideo each time its view is clicked, with no
 * checks.
 */
package com.dalmelia.video;

import android.view.View;

class PlaybackClickListenerTwo implements View.OnClickListener {
	final PageViewFragmentVideo video;

	PlaybackClickListenerTwo(PageViewFragmentVideo video) {
		this.video = video;
	}

	@Override
	public void onClick(View view) {
		video.startVideo();
	}
}
