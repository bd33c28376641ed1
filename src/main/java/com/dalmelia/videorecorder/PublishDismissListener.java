package com.dalmelia.videorecorder;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

/**
 * The "upload anyway" button of the mobile data dialog: closes it and publishes the video.
 */
class PublishDismissListener extends CancelDismissListener {
	PublishDismissListener(VideoPublish owner, MessageDialog dialog) {
		super(owner, dialog);
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		owner.publishVideo();
	}
}
