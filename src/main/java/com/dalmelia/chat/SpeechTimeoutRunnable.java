/*
 * On the UI handler's thread, shows a long toast saying the over-long speech has been sent and
 * stops recording through the activity.
 */
package com.dalmelia.chat;

import android.widget.Toast;

class SpeechTimeoutRunnable implements Runnable {

	final SpeechTimeoutTask parentTask;

	SpeechTimeoutRunnable(SpeechTimeoutTask task) {
		parentTask = task;
	}

	@Override
	public void run() {
		Toast.makeText(parentTask.activity, "说话时间超长，已为您发送", Toast.LENGTH_LONG)
				.show();
		parentTask.activity.stopRecording();
	}
}
