package com.dalmelia.homepagelistview;

import android.view.View;

class PositionClickListener implements View.OnClickListener {

	final HomePageListAdapter2 owner;

	PositionClickListener(HomePageListAdapter2 homepagelistadapter2) {
		owner = homepagelistadapter2;
	}

	@Override
	public void onClick(View v) {
		int i = ((Integer) v.getTag()).intValue();
		// Only negative indices are rejected before openItem is called with true.
		if (i < 0) {
			return;
		}
		owner.openItem(i, true);
	}
}
