/*
 * Hides the owner's emoji panel, unless the owner's view was destroyed before it ran.
 */
package com.dalmelia.newreplyedit;

class HideEmojiPanelRunnable implements Runnable {
	final EditFragment owner;
	
	HideEmojiPanelRunnable(EditFragment o) {
		this.owner = o;
	}

	@Override
	public void run() {
		if(!owner.viewDestroyed) {
			owner.setEmojiPanelVisible(false);
		}
	}
}
