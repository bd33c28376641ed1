/*
 * Runnable for the chat fragment's handler that removes its own pending posts, then launches
 * ActivityChatMijingGuid from the fragment's activity using the guide fade-in and fade-out
 * transition.
 */
package com.dalmelia.main;

import android.content.Intent;

import com.dalmelia.R;
import com.dalmelia.topicdetail.guid.ActivityChatMijingGuid;

class ChatMijingGuidRunnable implements Runnable {
	
	final ChatFragment fragment;
	
	
	ChatMijingGuidRunnable(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handler.removeCallbacks(this);
		Intent intent = new Intent(fragment.activity, ActivityChatMijingGuid.class);
		fragment.activity.startActivity(intent);
		fragment.activity.overridePendingTransition(R.anim.replyinfo_guid_fade_in, R.anim.replyinfo_guid_fade_out);
	}
}
