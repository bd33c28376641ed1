/*
 * Logs each tap, then opens the item at the clicked view's Integer tag using openItem with true.
 * Indexes past the end of the owner's list are ignored.
 */
package com.dalmelia.homepagelistview;

import android.util.Log;
import android.view.View;

class ItemTapListener implements View.OnClickListener {

	final HomePageListAdapter2 owner;

	ItemTapListener(HomePageListAdapter2 adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View view) {
		Log.v("Tag", "点击了");
		int position = ((Integer) view.getTag()).intValue();
		if (position > owner.items.size() - 1)
			return;
		owner.openItem(position, true);
	}
}
