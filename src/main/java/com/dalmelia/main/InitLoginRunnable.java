/*
 * Removes its own queued copies from the tab's handler. Only when a network is available does it
 * start a new TaskRunner with true and download the cover through CoverApi.
 */
package com.dalmelia.main;

class InitLoginRunnable implements Runnable {
	
	final MainActivityTab tab;
	
	InitLoginRunnable(MainActivityTab tab) {
		this.tab = tab;
	}

	@Override
	public void run() {
		tab.handler.removeCallbacks(this);
		boolean available = com.dalmelia.CommonUtils.isActiveNetworkAvailable(tab);
		if (available) {
			tab.taskRunner = new com.dalmelia.api.TaskRunner(tab);
			tab.taskRunner.start(Boolean.valueOf(true));
			new com.dalmelia.api.CoverApi(tab).downloadCover();
		}
	}
}
