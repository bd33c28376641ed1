/*
 * Click handler that closes the given dialog, then hides the lock through a new LockScreen built
 * on the stored activity rather than through owner.
 */
package com.dalmelia.api;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalmelia.dialog.MessageDialog;

class DismissAndOpenListener implements OnClickListener {

	final LockScreen owner;
	private final MessageDialog dialog;
	private final Activity activity;

	DismissAndOpenListener(LockScreen owner, MessageDialog dialog,
			Activity activity) {
		this.owner = owner;
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
		final LockScreen lock = new LockScreen(activity);
		lock.hideLock();
	}

}
