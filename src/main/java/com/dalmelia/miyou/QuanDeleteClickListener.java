/*
 * Popup button handler that dismisses the ReplyHandler popup, then calls submitLike on the owner
 * for the position fixed at construction.
 */
package com.dalmelia.miyou;

import android.view.View;

class QuanDeleteClickListener implements View.OnClickListener {

	final ActivityMiyouQuan owner;
	private final ReplyHandler popup;
    private final int position;

	QuanDeleteClickListener(ActivityMiyouQuan owner, ReplyHandler popup, int position) {
		this.owner = owner;
		this.popup = popup;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		
		owner.submitLike(position);
	}
}
