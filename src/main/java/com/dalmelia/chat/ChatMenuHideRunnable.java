/*
 * Runnable that passes the menu's height, its negated height and the stored duration to the menu's
 * startScroll.
 */
package com.dalmelia.chat;

class ChatMenuHideRunnable implements Runnable {
	final ChatMenuRelativeLayout menu;
	private final int duration;

	ChatMenuHideRunnable(ChatMenuRelativeLayout menu, int duration) {
		this.menu = menu;
		this.duration = duration;
	}

	@Override
	public void run() {
		int from = menu.getHeight();
		int to = -menu.getHeight();

		menu.startScroll(from, to, duration);
	}
}
