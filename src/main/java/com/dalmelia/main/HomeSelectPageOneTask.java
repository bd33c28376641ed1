package com.dalmelia.main;

/**
 * Fires when the latest list's load has not answered within the timeout: the load is no longer
 * pending and the list's pull header goes back.
 */
class HomeSelectPageOneTask implements Runnable {
	final HomeFragment fragment;

	HomeSelectPageOneTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.latestTimeout = null;
		fragment.latestLoading = false;
		fragment.latestList.scheduleHeaderRestore();
	}
}
