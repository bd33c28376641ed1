/*
 * Drops the chat menu fragment while the activity is still alive and one exists, then nulls
 * chatMenuFragment so that a later show creates a new fragment.
 */
package com.dalmelia.chat;

import android.support.v4.app.FragmentTransaction;

class RemoveMenuRunnable2 implements Runnable {

	final ChatActivity activity;

	RemoveMenuRunnable2(ChatActivity chatActivity) {
		activity = chatActivity;
	}

	@Override
	public void run() {
		if (!activity.destroyed) {
			if (activity.chatMenuFragment != null) {
				FragmentTransaction ft = activity.getSupportFragmentManager()
						.beginTransaction();
				ft.remove(activity.chatMenuFragment);
				// Allowing state loss lets this commit run after onSaveInstanceState instead of
				// throwing, at the cost of the change not being kept in saved state.
				ft.commitAllowingStateLoss();
				activity.chatMenuFragment = null;
			}
		}
	}
}
