/*
 * Click listener that opens the detail screen for the row position it was created with, passing
 * the clicked view on to openReply.
 */
package com.dalmelia.channel;

import android.view.View;

class ContentClickListener implements View.OnClickListener {
	final ChannelListAdapter adapter;
	private final int position;

	ContentClickListener(ChannelListAdapter adapter_, int position_) {
		adapter = adapter_;
		position = position_;
	}

	@Override
	public void onClick(View v) {
		adapter.openReply(position, v);
	}
}
