/*
 * Click handler that only closes the given message dialog and leaves the owner activity as it is,
 * unlike HideDialogClickListener, which also calls publishOrExit.
 */
package com.dalmelia.socialcircle;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class DismissClickListener implements View.OnClickListener {
	final CreateBlogofSocialCircle owner;
	private final MessageDialog dialog;

	DismissClickListener(CreateBlogofSocialCircle owner, MessageDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();	
	}
}
