package com.dalmelia.newreplyinfo;

/**
 * The refresh that scheduleRefresh posts 600 ms after its last call: resets the reply list view.
 */
class AutoRefreshRunnable implements Runnable {
	final ActivityReplyinfoNew activity;

	AutoRefreshRunnable(ActivityReplyinfoNew activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshListView();
	}
}
