/*
 * Click handler that dismisses the choice dialog it was constructed with, taking no other action
 * on the activity or its state.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;

import com.dalmelia.topicdetail.ChoiceDialog;

class DialogDismissClickListener2 implements View.OnClickListener {
	final ActivityReplyinfoNew activity;
	private final ChoiceDialog dialog;

	DialogDismissClickListener2(ActivityReplyinfoNew activity, ChoiceDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
