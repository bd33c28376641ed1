/*
 * Button handler that only dismisses the quan screen's message dialog and has no other effect on
 * the activity.
 */
package com.dalmelia.miyou;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class QuanDismissClickListener implements View.OnClickListener {

	final ActivityMiyouQuan owner;
	private final MessageDialog dialog;

	QuanDismissClickListener(ActivityMiyouQuan owner, MessageDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
