/*
 * Confirm-button handler that sends a flower with the stored text and list position through the
 * activity, and then closes the confirm dialog it belongs to.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;

import com.dalmelia.topicdetail.ConfirmDialog;

class ItemActionClickListener implements View.OnClickListener {
	final ActivityReplyinfoNew activity;
	private final String text;
	private final int position;
	private final ConfirmDialog dialog;

	ItemActionClickListener(ActivityReplyinfoNew activity, String text, int position, ConfirmDialog dialog) {
		this.activity = activity;
		this.text = text;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.sendFlower(text, position);
		dialog.dismiss();
	}
}
