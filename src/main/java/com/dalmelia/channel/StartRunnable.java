/*
 * When run, sets the tipsShown flag and then shows the activity's top bar.
 */
package com.dalmelia.channel;

class StartRunnable implements Runnable {
	final ChannelListActivity activity;
	StartRunnable(ChannelListActivity activity_) {
		activity = activity_;
	}
	@Override
	public void run() {
		activity.tipsShown = true;
		activity.showTopBar();
	}
}
