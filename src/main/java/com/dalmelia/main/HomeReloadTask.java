/*
 * Runnable that, when run, has the home fragment reload its channel list.
 */
package com.dalmelia.main;

/**
 * Reloads the channel list.
 */
class HomeReloadTask implements Runnable {
	final HomeFragment fragment;

	HomeReloadTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadChannels();
	}
}
