/*
 * Handles a long press on a friend row by showing the adapter's manage popup for that row's userId
 * and list position.
 */
package com.dalmelia.miyou.main;

import android.view.View;

class MiyouItemLongClickListener implements View.OnLongClickListener {

	private final MiyouListAdapter adapter;
	private final ItemDataMiyou itemData;
	private final int position;
	
	MiyouItemLongClickListener(MiyouListAdapter adapter, ItemDataMiyou itemData,final int position) {
		this.adapter = adapter;
		this.itemData = itemData;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.longPressMenu.show(v, itemData.userId, position);
		// Returning true consumes the long press, so no click fires after it.
		return true;
	}

}
