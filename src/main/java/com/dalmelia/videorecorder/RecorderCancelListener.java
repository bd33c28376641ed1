package com.dalmelia.videorecorder;

import com.dalmelia.dialog.MessageDialog;

/**
 * The cancel button of the delete confirm: keeps the recorded take.
 */
class RecorderCancelListener extends RecorderDismissListener {
	RecorderCancelListener(VideoRecorder owner, MessageDialog dialog) {
		super(owner, dialog);
	}
}
