/*
 * Opens the VideoRecorder screen with the right-in, left-out slide transition, tied to a reply id
 * given at construction.
 */
package com.dalmelia.specialdetail;

import android.content.Intent;

import com.dalmelia.R;
import com.dalmelia.videorecorder.VideoRecorder;

class OpenVideoRecorderRunnable implements Runnable {

	final ActivitySpecialDetail activity;
	private final int replyId;

	OpenVideoRecorderRunnable(ActivitySpecialDetail activity, int replyId) {
		this.activity = activity;
		this.replyId = replyId;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent(activity, VideoRecorder.class);
		// A zero or negative id adds no replayid extra; for example, 0 starts the recorder with no
		// target reply.
		if (replyId > 0) {
			intent.putExtra("replayid", String.valueOf(replyId));
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
	}

}
