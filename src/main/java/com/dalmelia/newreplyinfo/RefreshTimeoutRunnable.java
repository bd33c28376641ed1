package com.dalmelia.newreplyinfo;

/**
 * Posted by startRefreshTimer: when the reload has not answered within 3 s, the timer stops and
 * the list leaves its loading state, as it does when the answer arrives.
 */
class RefreshTimeoutRunnable implements Runnable {
	final ActivityReplyinfoNew activity;

	RefreshTimeoutRunnable(ActivityReplyinfoNew activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.stopRefreshTimer();
		activity.listView.reset();
	}
}
