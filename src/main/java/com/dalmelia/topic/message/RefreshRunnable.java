/*
 * Each run sends message 1 to the activity's refresh handler, which performs one poll step and
 * reposts this runnable.
 */
package com.dalmelia.topic.message;

import android.os.Message;

class RefreshRunnable implements Runnable {
	final TopicMessageActivity activity;

	RefreshRunnable(TopicMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = activity.refreshHandler.obtainMessage();
		if (message == null) {
			message = new Message();
		}
		message.what = 1;
		activity.refreshHandler.sendMessage(message);
	}
}
