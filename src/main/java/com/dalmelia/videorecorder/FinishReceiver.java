package com.dalmelia.videorecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the recorder once VideoPublish has handed the take on (FINISH_VIDEO_RECORDER and its
 * channel form).
 */
class FinishReceiver extends BroadcastReceiver {
	final VideoRecorder owner;

	FinishReceiver(VideoRecorder owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.finish();
	}
}
