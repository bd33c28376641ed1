package com.dalmelia.homepagelistview;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
	final HomePageListAdapter2 owner;

	ExpandClickListener(HomePageListAdapter2 homepagelistadapter2) {
		owner = homepagelistadapter2;
	}

	@Override
	public void onClick(View view) {
		// The tag must be an ItemHolder. A negative position skips both calls. The view is
		// attached before praising.
		ItemHolder itemholder = (ItemHolder) view.getTag();
		if (itemholder.position >= 0) {
			owner.onAttachView(itemholder.view);
			owner.praiseItem(itemholder.position, true, view);
		}
	}

}
