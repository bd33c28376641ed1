/*
 * Calls the activity's onItemRemoved with kind 1052 when run.
 */
package com.dalmelia;

class MatchRefreshTask implements Runnable {

	final MatchActivity activity;

	MatchRefreshTask(MatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onItemRemoved(1052);
	}

}
