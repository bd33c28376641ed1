package com.dalmelia.main;

/**
 * Fires when the channel list's load has not answered within the timeout: the load is no longer
 * pending and the list's pull header goes back.
 */
class HomeSelectPageFourTask implements Runnable {
	final HomeFragment fragment;

	HomeSelectPageFourTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.channelTimeout = null;
		fragment.channelLoading = false;
		fragment.channelList.scheduleHeaderRestore();
	}
}
