package com.dalmelia.specialdetail;

/**
 * Posts 1160 to the special topic page once its refresh has taken too long, so that the refresh
 * ends on the handler's thread.
 */
class TimeoutRunnable implements Runnable {

	final ActivitySpecialDetailNew activity;

	TimeoutRunnable(ActivitySpecialDetailNew activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mainHandler.sendEmptyMessage(1160);
	}
}
