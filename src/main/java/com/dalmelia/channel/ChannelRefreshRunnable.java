/*
 * Runnable that sets the activity's loaded flag, then calls its playGuideAnimation.
 */
package com.dalmelia.channel;

class ChannelRefreshRunnable implements Runnable{
	final ChannelListActivity activity;
	
	ChannelRefreshRunnable(ChannelListActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loaded = true;
		activity.playGuideAnimation();
	}
}
