/*
 * Handles the agree tap on a friend-request row by asking the adapter's request manager to start a
 * load for that row's uid and remark.
 */
package com.dalmelia.miyou.main;

import android.view.View;

class AgreeClickListener implements View.OnClickListener {

	private final NewFriendsAdapter adapter;
	private final FriendInfo itemData;
	
	AgreeClickListener(NewFriendsAdapter adapter, FriendInfo itemData) {
		this.adapter = adapter;
		this.itemData = itemData;
	}

	@Override
	public void onClick(View v) {
		adapter.requestManager.startLoadByIdWithText(itemData.uid,itemData.remark);
	}

}
