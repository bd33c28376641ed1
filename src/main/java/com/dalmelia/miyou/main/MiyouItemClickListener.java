/*
 * Handles a tap on an unverified row by opening that row's userId profile through the adapter's
 * openUserProfile.
 */
package com.dalmelia.miyou.main;

import android.view.View;

class MiyouItemClickListener implements View.OnClickListener {

	private final MiyouListAdapter adapter;
	private final ItemDataMiyou itemData;
	
	MiyouItemClickListener(MiyouListAdapter adapter, ItemDataMiyou itemData) {
		this.adapter = adapter;
		this.itemData = itemData;
	}

	@Override
	public void onClick(View v) {
		adapter.openUserProfile(itemData.userId);
	}

}
