/*
 * When run, hides the activity's top bar through hideTopBar.
 */
package com.dalmelia.channel;

class ReloadRunnable implements Runnable {
	final ChannelListActivity activity;
	ReloadRunnable(ChannelListActivity activity_) {
		this.activity = activity_;
	}
	@Override
	public void run() {
		activity.hideTopBar();
	}
}
