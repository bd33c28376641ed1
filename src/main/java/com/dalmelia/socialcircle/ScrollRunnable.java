/*
 * Performs the directory menu's slide-in: jumps to one panel height out of view, then animates
 * back to rest.
 */
package com.dalmelia.socialcircle;

class ScrollRunnable implements Runnable {
	final MenuChooseDir menu;
	private final int duration;

	ScrollRunnable(MenuChooseDir menu, int duration) {
		this.menu = menu;
		this.duration = duration;
	}

	@Override
	public void run() {
		// Read when the posted runnable runs, after layout, so the height is the laid-out one.
		int offset = -menu.getHeight();
		int dy = menu.getHeight();
		menu.scrollTo(0, offset);
		menu.animateScroll(offset, dy, duration);
	}
}
