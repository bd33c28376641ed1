package com.dalmelia.main;

/**
 * Reloads the home tab's current list.
 */
class HomeRefreshTask implements Runnable {
	final HomeFragment fragment;

	HomeRefreshTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshCurrentTab();
	}
}
