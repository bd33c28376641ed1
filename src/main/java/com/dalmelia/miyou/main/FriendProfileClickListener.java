/*
 * Handles a tap on a friend-request avatar by opening the profile screen for that row's uid, using
 * the adapter's activity as the launching context.
 */
package com.dalmelia.miyou.main;

import android.content.Intent;
import android.view.View;

import com.dalmelia.user.UserActivityNew;

class FriendProfileClickListener implements View.OnClickListener {

	private final NewFriendsAdapter adapter;
	private final FriendInfo itemData;
	
	FriendProfileClickListener(NewFriendsAdapter adapter, FriendInfo itemData) {
		this.adapter = adapter;
		this.itemData = itemData;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, UserActivityNew.class);
		// The uid is passed as a string under the "number" extra, the same key
		// MiyouListAdapter.openUserProfile uses.
		intent.putExtra("number", String.valueOf(itemData.uid));
		adapter.activity.startActivity(intent);
	}

}
