/*
 * Runnable that, each time it runs, reloads the detail of the ActivityMiyouDetail passed in.
 */
package com.dalmelia.miyou;

class DetailRefresher implements Runnable {
	ActivityMiyouDetail second;

	DetailRefresher(ActivityMiyouDetail s) {
		this.second = s;
	}

	@Override
	public void run() {
		second.loadDetail();

	}

}
