/*
 * Posted task that only sends message 1160, which FriendListHandler handles by ending the refresh.
 */
package com.dalmelia.main;

class RefreshRunnable implements Runnable {

	final ChatFragmentNew fragment;
	
	RefreshRunnable(final ChatFragmentNew fragmentIn) {
		fragment = fragmentIn;
	}
	
	@Override
	public void run() {
		fragment.handler.sendEmptyMessage(1160);
	}
}
