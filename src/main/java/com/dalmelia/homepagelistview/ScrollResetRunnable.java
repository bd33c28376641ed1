/*
 * Runnable that removes its own pending posts from the list view's handler, then calls
 * scheduleHeaderHide.
 */
package com.dalmelia.homepagelistview;

class ScrollResetRunnable implements Runnable {

	ScrollResetRunnable(MyPullListView pl) {
		this.pullListView = pl;
	}

	final MyPullListView pullListView;

	@Override
	public void run() {
		pullListView.handler.removeCallbacks(this);
		pullListView.scheduleHeaderHide();
	}
}
