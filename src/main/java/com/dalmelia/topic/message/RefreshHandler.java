/*
 * On message 1, merges pending new messages into the list if any have arrived, then schedules the
 * next step three seconds later, which forms a repeating poll loop.
 */
package com.dalmelia.topic.message;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final TopicMessageActivity activity;

	RefreshHandler(TopicMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1: {
			if (activity.pendingNewCount > 0) {
				activity.refreshNewMessages();
			}
			// 3秒后再次刷新
			activity.refreshHandler.postDelayed(activity.refreshRunnable,
					3000L);
			break;
		}
		}
	}
}
