package com.dalmelia.videorecorder;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

/**
 * The "wait for Wi-Fi" button of the mobile data dialog: closes it without publishing.
 */
class CancelDismissListener implements View.OnClickListener {
	final VideoPublish owner;
	final MessageDialog dialog;

	CancelDismissListener(VideoPublish owner, MessageDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
