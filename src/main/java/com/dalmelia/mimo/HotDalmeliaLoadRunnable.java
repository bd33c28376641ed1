/*
 * Runnable that calls onItemRemoved on HotDalmeliaActivity with the fixed code 1052 when run.
 */
package com.dalmelia.mimo;

class HotDalmeliaLoadRunnable implements Runnable {
	
	final HotDalmeliaActivity activity;
	
	HotDalmeliaLoadRunnable(HotDalmeliaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.onItemRemoved(1052);
	}
}
