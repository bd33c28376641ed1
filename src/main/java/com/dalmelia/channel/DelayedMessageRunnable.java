/*
 * When run, sends an empty message with code 1160 to the activity's handler.
 */
package com.dalmelia.channel;

class DelayedMessageRunnable implements Runnable {
	final ChannelListActivity activity;

	DelayedMessageRunnable(ChannelListActivity activity_) {
		activity = activity_;
	}
	@Override
	public void run() {
		activity.handler.sendEmptyMessage(1160);
	}
	
}
