/*
 * Click listener for an error row that tells the list view its refresh is complete, when a list
 * view has been set.
 */
package com.dalmelia.channel;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final ChannelListAdapter adapter;

	RetryClickListener(ChannelListAdapter adapter_) {
		adapter = adapter_;
	}

	@Override
	public void onClick(View v) {
		if(adapter.listView != null)
			adapter.listView.notifyRefreshComplete();
	}
}
