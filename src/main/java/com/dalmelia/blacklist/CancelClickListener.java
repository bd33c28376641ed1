/*
 * Dismisses the remove-confirm dialog and changes nothing else in the list or on the server.
 */
package com.dalmelia.blacklist;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalmelia.dialog.MessageDialog;

class CancelClickListener implements OnClickListener {
	final BlacklistActivity activity;
	private final MessageDialog dialog;

	CancelClickListener(BlacklistActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
