/*
 * Handles a tap on a row's avatar by opening the profile of the row's userId through the adapter's
 * shared openUserProfile.
 */
package com.dalmelia.miyou.main;

import android.view.View;

class MiyouAvatarClickListener implements View.OnClickListener {

	private final MiyouListAdapter adapter;
	private final ItemDataMiyou itemData;
	
	MiyouAvatarClickListener(MiyouListAdapter adapter, ItemDataMiyou itemData) {
		this.adapter = adapter;
		this.itemData = itemData;
	}

	@Override
	public void onClick(View v) {
		adapter.openUserProfile(itemData.userId);
	}

}
