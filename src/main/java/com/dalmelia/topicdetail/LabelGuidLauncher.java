/*
 * Opens the label guide screen with the shared fade transition and hands it the current item's
 * label URL.
 */
package com.dalmelia.topicdetail;

import android.content.Intent;

import com.dalmelia.R;
import com.dalmelia.topicdetail.guid.ActivityLabelGuid;

class LabelGuidLauncher implements Runnable {
	final ActivityReplyInfo activity;

	LabelGuidLauncher(ActivityReplyInfo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.removeCallbacks(this);
		Intent intent = new Intent(activity, ActivityLabelGuid.class);
		// ActivityLabelGuid reads this key in onCreate; currentItem must be non-null when this
		// runs.
		intent.putExtra("labelurl", activity.currentItem.labelUrl);
		activity.startActivity(intent);		
		activity.overridePendingTransition(R.anim.replyinfo_guid_fade_in,
				R.anim.replyinfo_guid_fade_out);
	}
}
