/*
 * Every click goes to the owning adapter's requestLoadMore, whichever view was clicked.
 */
package com.dalmelia.homepagelistview;

import android.view.View;

class RefreshClickListener implements android.view.View.OnClickListener {
	final HomePageListAdapter2 owner;

	RefreshClickListener(HomePageListAdapter2 adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		owner.requestLoadMore();
	}
}
