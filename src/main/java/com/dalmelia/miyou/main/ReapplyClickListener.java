/*
 * Handles the re-apply text on an unverified row by asking the adapter's request manager to load
 * by that row's userId.
 */
package com.dalmelia.miyou.main;

import android.view.View;

class ReapplyClickListener implements android.view.View.OnClickListener {

	private final MiyouListAdapter adapter;
	private final ItemDataMiyou itemData;
	
	ReapplyClickListener(MiyouListAdapter adapter, ItemDataMiyou itemData) {
		this.adapter = adapter;
		this.itemData = itemData;
	}

	@Override
	public void onClick(View v) {
		adapter.requestManager.startLoadById(itemData.userId);
	}

}
