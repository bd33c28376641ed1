/*
 * Hides the owner's emoji panel, unless the owner's view has already been destroyed by the time it
 * runs.
 */
package com.dalmelia.newreplyedit;

class HideEmojiPanelDelayedRunnable implements Runnable {
	final EditFragment owner;
	
	HideEmojiPanelDelayedRunnable(EditFragment o) {
		this.owner = o;
	}
	@Override
	public void run() {
		if(!owner.viewDestroyed) {
			owner.setEmojiPanelVisible(false);
		}
	}
}
