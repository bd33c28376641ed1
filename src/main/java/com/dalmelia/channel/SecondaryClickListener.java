/*
 * Click listener that, like the primary one, starts the activity's create flow on each click.
 */
package com.dalmelia.channel;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {
	final ChannelListActivity activity;

	SecondaryClickListener(ChannelListActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(View v) {
		activity.startDalmeliaCreate();
	}
}
