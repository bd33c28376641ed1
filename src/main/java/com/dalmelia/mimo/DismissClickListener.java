/*
 * Click handler that closes the MessageDialog it was built with and leaves CreateMimoActivity
 * state as it was.
 */
package com.dalmelia.mimo;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class DismissClickListener implements View.OnClickListener {
	
	private final MessageDialog dialog;
	
	final CreateMimoActivity activity;
	
	DismissClickListener(CreateMimoActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
	
}
