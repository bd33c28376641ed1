/*
 * Sends empty message 1160 to the topic list screen's handler when run.
 */
package com.dalmelia.specialdetail;

class TopicListRefreshRunnable implements Runnable {

	final ActivityOfficeTopicList activity;

	TopicListRefreshRunnable(ActivityOfficeTopicList activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.handler.sendEmptyMessage(1160);
	}

}
