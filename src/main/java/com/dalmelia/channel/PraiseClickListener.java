/*
 * Click listener that praises the topic at its captured row position, passing the clicked view so
 * its screen location goes along.
 */
package com.dalmelia.channel;

import android.view.View;

class PraiseClickListener implements View.OnClickListener {
	final ChannelListAdapter adapter;
	private final int position;

	PraiseClickListener(ChannelListAdapter adapter_, int position_) {
		adapter = adapter_;
		position = position_;
	}

	@Override
	public void onClick(View v) {
		adapter.praise(position, v);
	}
}
