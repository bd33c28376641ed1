/*
 * Click listener on a row's avatar that opens the profile of the user at its captured position.
 */
package com.dalmelia.channel;

import android.view.View;

class ProfileClickListener implements View.OnClickListener {
	final ChannelListAdapter adapter;
	private final int position;

	ProfileClickListener(ChannelListAdapter adapter_, int position_) {
		adapter = adapter_;
		position = position_;
	}

	@Override
	public void onClick(View v) {
		adapter.openUserProfile(position);
	}
}
