/*
 * Click handler that dismisses the reply dialog it was constructed with, taking no other action on
 * the activity.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;

import com.dalmelia.topicdetail.ReplyDialog;

class DialogDismissClickListener implements View.OnClickListener {
	final ActivityReplyinfoNew activity;
	private final ReplyDialog dialog;

	DialogDismissClickListener(ActivityReplyinfoNew activity, ReplyDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
