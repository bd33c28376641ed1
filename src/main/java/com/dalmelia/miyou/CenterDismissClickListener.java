/*
 * Click handler for a message-center dialog button that only dismisses the dialog it was built
 * with and leaves the activity's data untouched.
 */
package com.dalmelia.miyou;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class CenterDismissClickListener implements View.OnClickListener {

	final ActivityMiyouMessageCenter owner;
	private final MessageDialog dialog;

	CenterDismissClickListener(ActivityMiyouMessageCenter owner,
			MessageDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
