/*
 * Runnable that calls onItemRemoved on HotWeekActivity with the fixed code 1052.
 */
package com.dalmelia.mimo;

class HotWeekLoadRunnable implements Runnable {
	
	final HotWeekActivity activity;
	
	HotWeekLoadRunnable(HotWeekActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.onItemRemoved(1052);
	}
}
