package com.dalmelia.videorecorder;

import android.media.MediaPlayer;
import android.view.View;

/**
 * When the played take ends, shows the still frame and the play button again.
 */
class PlaybackCompleteListener implements MediaPlayer.OnCompletionListener {
	final VideoRecorder owner;

	PlaybackCompleteListener(VideoRecorder owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.playing = false;
		owner.videoView.setVisibility(View.INVISIBLE);
		owner.firstFrameView.setVisibility(View.VISIBLE);
		owner.playButton.setVisibility(View.VISIBLE);
	}
}
