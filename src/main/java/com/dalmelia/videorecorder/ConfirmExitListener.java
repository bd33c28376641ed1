package com.dalmelia.videorecorder;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

/**
 * The confirm button of the exit dialog: drops the unpublished take and closes the recorder.
 */
class ConfirmExitListener extends RecorderDismissListener {
	ConfirmExitListener(VideoRecorder owner, MessageDialog dialog) {
		super(owner, dialog);
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		owner.deleteVideoFile();
		owner.finishWithAnimation();
	}
}
