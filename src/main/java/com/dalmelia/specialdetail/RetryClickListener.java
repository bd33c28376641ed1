/*
 * A click listener for error rows that calls notifyRefreshComplete on the adapter's list view, and
 * does nothing when no list view was set.
 */
package com.dalmelia.specialdetail;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final OfficeTopicAdapter adapter;

	RetryClickListener(OfficeTopicAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.listView != null) {
			adapter.listView.notifyRefreshComplete();
		}
	}

}
