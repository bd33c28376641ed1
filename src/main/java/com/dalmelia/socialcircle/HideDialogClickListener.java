/*
 * Click handler that closes the message dialog first and then calls the owner's publishOrExit with
 * false, so the dialog is gone before that step runs.
 */
package com.dalmelia.socialcircle;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class HideDialogClickListener implements View.OnClickListener {
	final CreateBlogofSocialCircle owner;
	private final MessageDialog dialog;

	HideDialogClickListener(CreateBlogofSocialCircle owner, MessageDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();  
		owner.publishOrExit(false);
	}
}
