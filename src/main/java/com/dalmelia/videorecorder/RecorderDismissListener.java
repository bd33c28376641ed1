package com.dalmelia.videorecorder;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

/**
 * Closes a confirm dialog of the recorder and leaves everything as it was.
 */
class RecorderDismissListener implements View.OnClickListener {
	final VideoRecorder owner;
	final MessageDialog dialog;

	RecorderDismissListener(VideoRecorder owner, MessageDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
