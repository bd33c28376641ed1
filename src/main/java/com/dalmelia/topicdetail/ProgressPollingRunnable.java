/*
 * Self-repeating task for the old fragment that queues message 10 on the fragment's handler and
 * posts itself again, until it is removed from that handler.
 */
package com.dalmelia.topicdetail;

class ProgressPollingRunnable implements Runnable {
	final PageViewFragmentold fragment;
    ProgressPollingRunnable(PageViewFragmentold fragment) {
        this.fragment = fragment;
    }

	@Override
	public void run() {
		// posts message 10 and reschedules itself every 300 ms
		fragment.handler
				.sendEmptyMessage(10);
		fragment.handler.postDelayed(this, 300L);
	}}
