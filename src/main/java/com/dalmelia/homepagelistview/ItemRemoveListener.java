package com.dalmelia.homepagelistview;

import android.view.View;

/**
 * 列表项移除listener
 */
class ItemRemoveListener implements android.view.View.OnClickListener, View.OnLongClickListener {

	final HomePageListAdapter2 owner;

	ItemRemoveListener(HomePageListAdapter2 homepagelistadapter2) {
		owner = homepagelistadapter2;
	}

	@Override
	public void onClick(View view) {
		// The tag must be an Integer row index. Indices past the end are ignored.
		int i = ((Integer) view.getTag()).intValue();
		if (i > owner.items.size() - 1)
			return;
		owner.deleteItem(i, false);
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
