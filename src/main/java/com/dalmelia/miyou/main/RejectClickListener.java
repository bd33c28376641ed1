/*
 * Handles the reject choice in the reject dialog: it closes the dialog, then asks the request
 * manager to start a remove with the row's uid and remark.
 */
package com.dalmelia.miyou.main;

import android.view.View;

class RejectClickListener implements View.OnClickListener {

	private final NewFriendsAdapter adapter;
	private final NewFriendsIgnoreDialog dialog;
	private final FriendInfo itemData;
	
	RejectClickListener(NewFriendsAdapter adapter, NewFriendsIgnoreDialog dialog, FriendInfo itemData) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.itemData = itemData;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		adapter.requestManager.startRemoveByIdWithText(itemData.uid,itemData.remark);

	}

}
