/*
 * Delayed task, posted by ReplyInfoHandler after topic data arrives, that opens the label guide
 * screen with the topic's label URL and a fade transition.
 */
package com.dalmelia.newreplyinfo;

import android.content.Intent;

import com.dalmelia.R;
import com.dalmelia.topicdetail.guid.ActivityLabelGuid;

class GuideLabelRunnable implements Runnable {

	final ReplyInfoHandler handler;

	GuideLabelRunnable(ReplyInfoHandler handler) {
		this.handler = handler;
	}

	
	@Override
	public void run() {
		// Removes any other pending post of this same instance, so one runnable opens the guide
		// only once.
		handler.activity.handler.removeCallbacks(this);
		Intent it = new Intent(handler.activity, ActivityLabelGuid.class);
		it.putExtra("labelurl", handler.activity.topicInfo.labelUrl);
		handler.activity.startActivity(it);
		handler.activity.overridePendingTransition(R.anim.replyinfo_guid_fade_in, R.anim.replyinfo_guid_fade_out);
	}
	
}
