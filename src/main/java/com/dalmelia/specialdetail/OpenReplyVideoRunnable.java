/*
 * Opens ActivityReplyinfoNewVideo for the reply id given at construction, sending it as an int
 * under replyinfo_pid together with ISVIDEO set to 2, then applies the slide transition.
 */
package com.dalmelia.specialdetail;

import android.content.Intent;

import com.dalmelia.R;
import com.dalmelia.newreplyinfo.ActivityReplyinfoNewVideo;

class OpenReplyVideoRunnable implements Runnable {

	final ActivitySpecialDetail activity;
	private final int replyId;

	OpenReplyVideoRunnable(ActivitySpecialDetail activity, int replyId) {
		this.activity = activity;
		this.replyId = replyId;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent(activity, ActivityReplyinfoNewVideo.class);
		intent.putExtra("replyinfo_pid", replyId);
		intent.putExtra("ISVIDEO", 2);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
	}

}
