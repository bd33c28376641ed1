/*
 * Reloads the owner's list from page 0 each time this runnable runs.
 */
package com.dalmelia.newreplyinfo;

class RefreshRunnable implements Runnable {
	final ActivityPraiseUserList owner;

	RefreshRunnable(ActivityPraiseUserList owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.loadPage(0);
	}
}
