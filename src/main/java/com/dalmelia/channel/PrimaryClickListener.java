/*
 * Click listener that starts the activity's create flow through startDalmeliaCreate on every
 * click.
 */
package com.dalmelia.channel;

import android.view.View;

class PrimaryClickListener implements View.OnClickListener {
	final ChannelListActivity activity;

	PrimaryClickListener(ChannelListActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(View v) {
		activity.startDalmeliaCreate();
	}
}
