/*
 * Runs when the media player is prepared. It records a play event the first time, stores the
 * duration and starts the view only if shouldAutoPlay is true. Only after that does it register
 * the buffering listener, so buffering updates begin after preparation.
 */
package com.dalmelia.video;

import android.media.MediaPlayer;

import com.dalmelia.loadimage.MyApplication;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	final PageViewFragmentVideo video;

	PreparedListener(PageViewFragmentVideo video) {
		this.video = video;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		// count the play event only once
		if (!video.isPaused) {
			com.c.a.e.e(MyApplication.getInstance(),
					"video_play_count");
			video.isPaused = true;
		}
		video.isStarted = true;
		video.videoDuration = mediaPlayer.getDuration();
		if (video.shouldAutoPlay()) {
			video.playerHolder.videoView.start();
			video.setPlayState(1);
		} else {
			video.setPlayState(2);
		}
		mediaPlayer
				.setOnBufferingUpdateListener(new BufferingListener(this));
	}
}
