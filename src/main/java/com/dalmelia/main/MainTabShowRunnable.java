/*
 * Sets pendingFlag and shows the video tips, so MainTabTouchListener then ignores the release that
 * follows.
 */
package com.dalmelia.main;

class MainTabShowRunnable implements Runnable {
	
	final MainActivityTab tab;
	
	
	MainTabShowRunnable(MainActivityTab tab) {
		this.tab = tab;
	}

	@Override
	public void run() {
		tab.pendingFlag = true;
		tab.showVideoTips();
	}
}
