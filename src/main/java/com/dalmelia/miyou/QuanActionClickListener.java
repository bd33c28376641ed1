/*
 * Dialog button handler for the quan screen. It dismisses the dialog first, then asks the owner to
 * report the blog at the position captured when the listener was created.
 */
package com.dalmelia.miyou;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class QuanActionClickListener implements View.OnClickListener {

	final ActivityMiyouQuan owner;
	private final MessageDialog dialog;
    private final int position;

	QuanActionClickListener(ActivityMiyouQuan owner, MessageDialog dialog, int position) {
		this.owner = owner;
		this.dialog = dialog; 
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		
		owner.reportBlog(position);
	}
}
