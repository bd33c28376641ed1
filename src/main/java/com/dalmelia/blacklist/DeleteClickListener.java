/*
 * Confirms a removal by starting the activity's status task for the user id fixed when the dialog
 * was built, then dismisses the dialog.
 */
package com.dalmelia.blacklist;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalmelia.dialog.MessageDialog;

class DeleteClickListener implements OnClickListener {
	final BlacklistActivity activity;
	private final int userId;
	private final MessageDialog dialog;

	DeleteClickListener(BlacklistActivity activity, int userId,
			MessageDialog dialog) {
		this.activity = activity;
		this.userId = userId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.loadPage(userId);
		dialog.dismiss();
	}
}
