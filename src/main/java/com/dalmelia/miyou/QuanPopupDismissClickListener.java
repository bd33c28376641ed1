/*
 * Button handler that closes the ReplyHandler popup it was created with and does nothing else.
 */
package com.dalmelia.miyou;

import android.view.View;

class QuanPopupDismissClickListener implements View.OnClickListener {

	final ActivityMiyouQuan owner;
	private final ReplyHandler popup;

	QuanPopupDismissClickListener(ActivityMiyouQuan owner, ReplyHandler popup) {
		this.owner = owner;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}

}
