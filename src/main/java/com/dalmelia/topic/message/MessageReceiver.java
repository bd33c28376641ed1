/*
 * A chat message broadcast increments the activity's pendingNewCount, which the periodic refresh
 * later consumes; a server-deletion broadcast removes the rows tied to the given post id.
 */
package com.dalmelia.topic.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalmelia.DalmeliaConstants;

class MessageReceiver extends BroadcastReceiver {
	final TopicMessageActivity activity;

	MessageReceiver(TopicMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(DalmeliaConstants.chatMessageReceived)) {
			activity.pendingNewCount++;
		} else if (intent.getAction().equals("itemdeletebyserver")) {
			int pid = intent.getIntExtra("pid", 0);
			// A missing or non-positive pid is ignored.
			if (pid <= 0)
				return;
			activity.removeByPid(pid);
		}
	}
}
