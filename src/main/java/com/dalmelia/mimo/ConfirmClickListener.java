/*
 * Click handler for a MessageDialog button that dismisses the dialog first and then asks
 * CreateMimoActivity to finish through finishActivity.
 */
package com.dalmelia.mimo;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class ConfirmClickListener implements View.OnClickListener {
	
	private final MessageDialog dialog;
	
	final CreateMimoActivity activity;
	
	ConfirmClickListener(CreateMimoActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();

		activity.finishActivity();
		
	}
	
}
