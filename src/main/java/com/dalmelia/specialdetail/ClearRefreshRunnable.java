/*
 * Ends the refresh button animation and sets refreshFinish, reaching the screen through the owning
 * DelayedUiThread.
 */
package com.dalmelia.specialdetail;

class ClearRefreshRunnable implements Runnable {

	final DelayedUiThread owner;

	ClearRefreshRunnable(DelayedUiThread owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.refreshBtn.clearAnimation();
		owner.activity.refreshFinish = true;
	}

}
