/*
 * Calls the like activity's onItemRemoved with 1052 when run.
 */
package com.dalmelia.myweimi;

class MyLikeLoadRunnable implements Runnable {
	final ActivityMyLike activity;
	
	MyLikeLoadRunnable(ActivityMyLike activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.onItemRemoved(1052);
	}
}
