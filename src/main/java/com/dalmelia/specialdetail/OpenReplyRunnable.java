/*
 * Opens ActivityReplyinfoNew for the reply id given at construction, sending it as an int under
 * replyinfo_pid, then applies the right-in, left-out slide transition.
 */
package com.dalmelia.specialdetail;

import android.content.Intent;

import com.dalmelia.R;
import com.dalmelia.newreplyinfo.ActivityReplyinfoNew;

class OpenReplyRunnable implements Runnable {

	final ActivitySpecialDetail activity;
	private final int replyId;

	OpenReplyRunnable(ActivitySpecialDetail activity, int replyId) {
		this.activity = activity;
		this.replyId = replyId;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent(activity, ActivityReplyinfoNew.class);
		intent.putExtra("replyinfo_pid", replyId);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
	}

}
