/*
 * Self-rescheduling poll that sends message 1500 to the fragment's handler every 3 s until
 * viewDestroyed is set, then stops and clears pendingRunnable.
 */
package com.dalmelia.main;

class ChatPollRunnable implements Runnable {
	
	final ChatFragment fragment;
	
	
	ChatPollRunnable(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.viewDestroyed == true) {
			fragment.handler.removeCallbacks(this);
			fragment.pendingRunnable = null;
		} else {
			fragment.handler.sendEmptyMessage(1500);
			fragment.handler.postDelayed(this, 3 * 1000);
		}
	}

}
