/*
 * Opens the item whose index is the clicked view's Integer tag, using openItem with false. Indexes
 * past the end of the owner's list are ignored.
 */
package com.dalmelia.homepagelistview;

import android.view.View;

/**
 * 打开Item Listener
 */
class ItemOpenListener implements View.OnClickListener {

	final HomePageListAdapter2 owner;

	ItemOpenListener(HomePageListAdapter2 adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View view) {
		int position = ((Integer) view.getTag()).intValue();
		if (position > owner.items.size() - 1)
			return;
		owner.openItem(position, false);
	}
}
