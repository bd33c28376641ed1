/*
 * Click handler that only closes the dialog passed in; the owning LockScreen is stored but is not
 * used on click.
 */
package com.dalmelia.api;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalmelia.dialog.MessageDialog;

class DismissDialogListener implements OnClickListener {

	final LockScreen owner;
	private final MessageDialog dialog;

	DismissDialogListener(LockScreen owner, MessageDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}

}
