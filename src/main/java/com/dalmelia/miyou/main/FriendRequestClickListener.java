/*
 * Handles the second action on a friend-request row by asking the adapter to show the
 * reject-or-ignore dialog for that row.
 */
package com.dalmelia.miyou.main;

import android.view.View;

class FriendRequestClickListener implements View.OnClickListener {

	private final NewFriendsAdapter adapter;
	private final FriendInfo itemData;
	
	FriendRequestClickListener(NewFriendsAdapter adapter, FriendInfo itemData) {
		this.adapter = adapter;
		this.itemData = itemData;
	}

	@Override
	public void onClick(View v) {
		adapter.showRejectDialog(itemData);
	}

}
