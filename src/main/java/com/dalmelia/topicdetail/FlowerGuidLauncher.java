/*
 * Opens the flower guide screen from the reply activity with the shared fade-in and fade-out
 * transition, then clears the activity's busy flag.
 */
package com.dalmelia.topicdetail;

import android.content.Intent;

import com.dalmelia.R;
import com.dalmelia.topicdetail.guid.ActivityFlowerGuid;

class FlowerGuidLauncher implements Runnable {
	final ActivityReplyInfo activity;

	FlowerGuidLauncher(ActivityReplyInfo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Drops any further queued post of this runnable on the handler, so a double post does not
		// open two guides.
		activity.handler.removeCallbacks(this);
		Intent intent = new Intent(activity, ActivityFlowerGuid.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.replyinfo_guid_fade_in,
				R.anim.replyinfo_guid_fade_out);
		activity.busy = false;		
	}
}
