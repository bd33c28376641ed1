/*
 * Click handler that dismisses the message dialog it was built with and does nothing else, so that
 * choice closes without action.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class CancelClickListener implements View.OnClickListener {
	final ActivityReplyinfoNew activity;
	private final MessageDialog dialog;

	CancelClickListener(ActivityReplyinfoNew activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
