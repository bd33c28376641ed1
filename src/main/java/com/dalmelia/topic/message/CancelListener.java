/*
 * Click handler for a dialog's cancel button; it only dismisses the dialog it was given and
 * touches no list or stored data.
 */
package com.dalmelia.topic.message;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class CancelListener implements View.OnClickListener {
	final TopicMessageActivity activity;
	private final MessageDialog dialog;

	CancelListener(TopicMessageActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
