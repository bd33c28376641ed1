/*
 * Opens the item at the clicked view's Integer tag using openItem with true. Only negative tags
 * are filtered out here.
 */
package com.dalmelia.homepagelistview;

import android.view.View;

class PositionClickListener implements View.OnClickListener {

	final HomePageListAdapter2 owner;

	PositionClickListener(HomePageListAdapter2 adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = ((Integer) v.getTag()).intValue();
		if (position < 0) {
			return;
		}
		owner.openItem(position, true);
	}
}
