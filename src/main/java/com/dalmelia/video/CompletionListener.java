/*
 * When playback ends, sets both progress values on the fragment to 100 and then calls playVideo
 * with mode 1.
 */
package com.dalmelia.video;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	final PageViewFragmentVideo video;

	CompletionListener(PageViewFragmentVideo video) {
		this.video = video;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		video.currentPosition = 100;
		video.bufferedPosition = 100;
		video.playVideo(1);
	}
}
