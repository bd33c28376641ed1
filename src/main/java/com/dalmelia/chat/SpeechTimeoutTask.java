/*
 * Timer task that passes the timeout to uiHandler as a SpeechTimeoutRunnable, so the toast and
 * stopRecording run on that handler's thread and not on the timer's.
 */
package com.dalmelia.chat;

import java.util.TimerTask;

class SpeechTimeoutTask extends TimerTask {

	final ChatActivity activity;

	SpeechTimeoutTask(ChatActivity chatActivity) {
		activity = chatActivity;
	}

	@Override
	public void run() {
		activity.uiHandler.post(new SpeechTimeoutRunnable(this));
	}
}
