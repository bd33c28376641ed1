/*
 * Click handler that calls notifyRefreshComplete on the owner's listView, skipping the call while
 * that view is null.
 */
package com.dalmelia.homepagelistview;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final HomeListAdapter owner;

	LoadMoreClickListener(HomeListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (null != owner.listView) {
			owner.listView.notifyRefreshComplete();
		}
	}
}
