/*
 * Click handler that calls notifyRefreshComplete on the adapter's pull list view; it does nothing
 * while setPullListView has not supplied one.
 */
package com.dalmelia.homepagelistview;

import android.view.View;

class ErrorRetryClickListener implements View.OnClickListener {
	final HomePageAdapter adapter;

	ErrorRetryClickListener(HomePageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (null != adapter.pullListView) {
			adapter.pullListView.notifyRefreshComplete();
		}
	}
}
