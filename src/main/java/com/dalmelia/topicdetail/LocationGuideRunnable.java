/*
 * Delayed action that opens the location guide screen for the activity's current item, using fade
 * transitions; ReplyInfoHandler posts it after a list load when a guide is pending.
 */
package com.dalmelia.topicdetail;

import android.content.Intent;

import com.dalmelia.R;
import com.dalmelia.topicdetail.guid.ActivityLocationGuid;

class LocationGuideRunnable implements Runnable {
	final ReplyInfoHandler handler;
	
	LocationGuideRunnable(ReplyInfoHandler handler){
		this.handler=handler;
	}
	
	@Override
	public void run() {
	    // Drops any other pending post of this same instance.
	    this.handler.activity.handler.removeCallbacks(this);
	    Intent intent = new Intent(this.handler.activity, ActivityLocationGuid.class);
	    intent.putExtra("location", this.handler.activity.currentItem.location);
	    this.handler.activity.startActivity(intent);
	    this.handler.activity.overridePendingTransition(R.anim.replyinfo_guid_fade_in, R.anim.replyinfo_guid_fade_out);
	}
}
