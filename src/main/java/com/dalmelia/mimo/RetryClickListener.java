/*
 * Handles a tap on the error row by calling notifyRefreshComplete on the adapter's list view, and
 * does nothing if no list view was set.
 */
package com.dalmelia.mimo;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final MimoListAdapter adapter;
	
	RetryClickListener(MimoListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (adapter.listView != null) {
			adapter.listView.notifyRefreshComplete();
		}
	}
}
