/*
 * Opens NewDalmeliaCreate in office-create mode for the current main reply and plays the right-in,
 * left-out transition.
 */
package com.dalmelia.specialdetail;

import android.content.Intent;

import com.dalmelia.R;
import com.dalmelia.weimicreate.NewDalmeliaCreate;

class OpenDalmeliaCreateRunnable implements Runnable {

	final ActivitySpecialDetail activity;

	OpenDalmeliaCreateRunnable(ActivitySpecialDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent(activity, NewDalmeliaCreate.class);
		intent.putExtra("office", "officeCreate");
		// Reads m_MainReply at run time, so it must be set by then; the id is sent as a string.
		intent.putExtra("replayid", String.valueOf(activity.m_MainReply.replyId));
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
	}

}
