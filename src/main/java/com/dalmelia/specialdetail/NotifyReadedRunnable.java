package com.dalmelia.specialdetail;

class NotifyReadedRunnable implements Runnable {

	final ActivitySpecialDetail activity;

	NotifyReadedRunnable(ActivitySpecialDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Lets StartNotifyReaded be posted to a handler or run later.
		activity.StartNotifyReaded();
	}

}
