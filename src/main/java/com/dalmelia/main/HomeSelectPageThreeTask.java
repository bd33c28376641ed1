package com.dalmelia.main;

/**
 * Fires when the nearby list's load has not answered within the timeout: the load is no longer
 * pending and the list's pull header goes back.
 */
class HomeSelectPageThreeTask implements Runnable {
	final HomeFragment fragment;

	HomeSelectPageThreeTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.nearbyTimeout = null;
		fragment.nearbyLoading = false;
		fragment.nearbyList.scheduleHeaderRestore();
	}
}
