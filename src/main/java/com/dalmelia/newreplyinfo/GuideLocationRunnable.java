/*
 * Delayed task, posted by ReplyInfoHandler after topic data arrives, that opens the location guide
 * screen with the topic's location and a fade transition.
 */
package com.dalmelia.newreplyinfo;

import android.content.Intent;

import com.dalmelia.R;
import com.dalmelia.topicdetail.guid.ActivityLocationGuid;

class GuideLocationRunnable implements Runnable {

	final ReplyInfoHandler handler;

	GuideLocationRunnable(ReplyInfoHandler handler) {
		this.handler = handler;
	}

	
	@Override
	public void run() {
		// Removes any other pending post of this same instance, so one runnable opens the guide
		// only once.
		handler.activity.handler.removeCallbacks(this);
		Intent it = new Intent(handler.activity, ActivityLocationGuid.class);
		it.putExtra("location", handler.activity.topicInfo.location);
		handler.activity.startActivity(it);
		handler.activity.overridePendingTransition(R.anim.replyinfo_guid_fade_in, R.anim.replyinfo_guid_fade_out);
	}
	
}
