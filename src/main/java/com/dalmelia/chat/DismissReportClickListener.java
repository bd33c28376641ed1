/*
 * Click handler that only dismisses the given ConfirmDialog; the stored ChatActivity is not
 * touched on click.
 */
package com.dalmelia.chat;

import android.view.View;

import com.dalmelia.topicdetail.ConfirmDialog;

class DismissReportClickListener implements View.OnClickListener {

	final ChatActivity activity;
	private final ConfirmDialog dialog;

	DismissReportClickListener(ChatActivity chatActivity, ConfirmDialog dialog) {
		activity = chatActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
