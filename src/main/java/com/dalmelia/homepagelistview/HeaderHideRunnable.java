/*
 * Runnable that drops its own pending posts, sets the header state to HEADER_REFRESH_TO_HIDDEN and
 * calls animateScroll with the header height, its negative and 200.
 */
package com.dalmelia.homepagelistview;

class HeaderHideRunnable implements Runnable {

	HeaderHideRunnable(MyPullListView pl) {
		this.pullListView = pl;
	}

	final MyPullListView pullListView;

	@Override
	public void run() {
		pullListView.handler.removeCallbacks(this);
		pullListView.headerState = HeaderAnimState.HEADER_REFRESH_TO_HIDDEN;

		pullListView.animateScroll(pullListView.header.getHeaderHeight(),
				-pullListView.header.getHeaderHeight(), 200);
	}
}
