/*
 * Self-rescheduling task that sends message 29 every 3000 ms on the fragment's handler. Once
 * isDestroyed is set, it stops and clears latestRefreshRunnable.
 */
package com.dalmelia.main;

class MessageSyncRunnable implements Runnable {

	final ChatFragmentNew fragment;
	
	MessageSyncRunnable(final ChatFragmentNew fragmentIn) {
		fragment = fragmentIn;
	}
	
	@Override
	public void run() {
		if (fragment.isDestroyed) {
			fragment.handler.removeCallbacks(this);
			fragment.latestRefreshRunnable = null;
		}
		else {
			fragment.handler.sendEmptyMessage(29);
			fragment.handler.postDelayed(this, 3000L);
		}
	}
}
