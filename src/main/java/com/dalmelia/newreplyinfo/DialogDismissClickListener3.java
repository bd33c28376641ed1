/*
 * Click handler that dismisses the confirm dialog it was constructed with, taking no other action
 * on the activity or its state.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;

import com.dalmelia.topicdetail.ConfirmDialog;

class DialogDismissClickListener3 implements View.OnClickListener {
	final ActivityReplyinfoNew activity;
	private final ConfirmDialog dialog;

	DialogDismissClickListener3(ActivityReplyinfoNew activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
