package com.dalmelia.homepagelistview;

import android.view.View;

/**
 * 列表项移除listener
 */
class ItemRemoveListener implements android.view.View.OnClickListener, View.OnLongClickListener {

	final HomePageListAdapter2 owner;

	ItemRemoveListener(HomePageListAdapter2 adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View view) {
		// The tag must be an Integer row index. Indices past the end are ignored.
		int position = ((Integer) view.getTag()).intValue();
		if (position > owner.items.size() - 1)
			return;
		owner.deleteItem(position, false);
	}

	/**
	 * A long tap on a card asks the same as a tap on a delete icon.
	 */
	@Override
	public boolean onLongClick(View view) {
		onClick(view);
		return true;
	}
}
