/*
 * When playback ends, clears the playing flag, resets the player to idle, puts the screen back in
 * the record-done state and redraws it.
 */
package com.dalmelia.mimo;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
	final CreateMimoActivity activity;
	
	PlaybackCompletionListener(CreateMimoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.playing = false;
		activity.player.reset();
		activity.uiStatus = UiStatus.UISTATUS_CHOOSE_RECORD_DONE;
		activity.updateUi();
	}
}
