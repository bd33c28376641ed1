/*
 * Calls the activity's onItemRemoved with 1052 when run.
 */
package com.dalmelia.myweimi;

class MyFabuLoadRunnable implements Runnable {
	final ActivityMyFabu activity;
		
	MyFabuLoadRunnable(ActivityMyFabu activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.onItemRemoved(1052);
	}
}
