/*
 * On any player error, shows a toast, stops the player and sets play state 2. Returning true marks
 * the error as handled, so the completion listener is not called for it.
 */
package com.dalmelia.video;

import android.media.MediaPlayer;
import android.widget.Toast;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final PageViewFragmentVideo video;

	VideoErrorListener(PageViewFragmentVideo video) {
		this.video = video;
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		Toast.makeText(video.getActivity(), "播放出错", Toast.LENGTH_SHORT).show();
		video.stopPlayer();
		video.setPlayState(2);
		return true;
	}
}
