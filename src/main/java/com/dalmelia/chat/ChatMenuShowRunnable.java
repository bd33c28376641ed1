/*
 * Runnable that moves the menu to its negative-height offset, makes it visible and starts a scroll
 * with duration 300.
 */
package com.dalmelia.chat;

import android.view.View;

class ChatMenuShowRunnable implements Runnable {
	final ChatMenuRelativeLayout menu;

	ChatMenuShowRunnable(ChatMenuRelativeLayout menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		int from = -menu.getHeight();
		int to = menu.getHeight();

		// Moved before it becomes visible, so it first appears at the start offset.
		menu.scrollTo(0, from);
		menu.setVisibility(View.VISIBLE);

		menu.startScroll(from, to, 300);
	}
}
