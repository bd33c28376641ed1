package com.dalmelia.homepagelistview;

import android.view.View;

/**
 * 打开Item Listener
 */
class ItemOpenListener implements View.OnClickListener {

	final HomePageListAdapter2 owner;

	ItemOpenListener(HomePageListAdapter2 homepagelistadapter2) {
		owner = homepagelistadapter2;
	}

	@Override
	public void onClick(View view) {
		// The tag must be an Integer row index. Indices past the end are ignored. Opens with
		// false.
		int i = ((Integer) view.getTag()).intValue();
		if (i > owner.items.size() - 1)
			return;
		owner.openItem(i, false);
	}
}
