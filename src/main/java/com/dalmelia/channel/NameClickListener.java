/*
 * Click listener on a row's name that opens the user profile for the position captured when it was
 * created.
 */
package com.dalmelia.channel;

import android.view.View;

class NameClickListener implements View.OnClickListener {
	final ChannelListAdapter adapter;
	private final int position;

	NameClickListener(ChannelListAdapter adapter_, int position_) {
		adapter = adapter_;
		position = position_;
	}

	@Override
	public void onClick(View v) {
		adapter.openUserProfile(position);
	}
}
