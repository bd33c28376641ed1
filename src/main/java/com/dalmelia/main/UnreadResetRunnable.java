/*
 * Self-rescheduling task that sends message 30 every 3000 ms on the fragment's handler. Once
 * isDestroyed is set, it stops and clears friendsRefreshRunnable.
 */
package com.dalmelia.main;

class UnreadResetRunnable implements Runnable {

	final ChatFragmentNew fragment;
	
	UnreadResetRunnable(final ChatFragmentNew fragmentIn) {
		fragment = fragmentIn;
	}
	
	@Override
	public void run() {
		if (fragment.isDestroyed) {
			fragment.handler.removeCallbacks(this);
			fragment.friendsRefreshRunnable = null;
		}
		else {
			fragment.handler.sendEmptyMessage(30);
			fragment.handler.postDelayed(this, 3000L);
		}
	}
}
