package com.dalmelia.main;

/**
 * Fires when the hot list's load has not answered within the timeout: the load is no longer
 * pending and the list's pull header goes back.
 */
class HomeSelectPageTwoTask implements Runnable {
	final HomeFragment fragment;

	HomeSelectPageTwoTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.hotTimeout = null;
		fragment.hotLoading = false;
		fragment.hotList.scheduleHeaderRestore();
	}
}
