/*
 * Click listener whose onClick is empty, so clicks on a view it is set on trigger no action.
 */
package com.dalmelia.channel;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
	NoopClickListener(ChannelListActivity channelListActivity) {
		activity = channelListActivity;
	} 
	final ChannelListActivity activity;
	@Override
	public void onClick(View v) {}
}
