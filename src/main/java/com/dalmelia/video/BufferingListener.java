/*
 * Handles buffering progress reports from the media player. It stores the reported percentage on
 * the fragment and switches its play state: state 1 while auto-play is on and some data is
 * buffered, state 2 otherwise.
 */
package com.dalmelia.video;

import android.media.MediaPlayer;
import android.util.Log;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final PreparedListener player;

	BufferingListener(PreparedListener player) {
		this.player = player;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		Log.e("自身 缓冲进度", String.valueOf(percent) + "%");
		player.video.currentPosition = percent;
		if ((!player.video.shouldAutoPlay()) || (percent <= 0)) {
			player.video.setPlayState(2);
		} else {
			player.video.setPlayState(1);
		}
	}
}
