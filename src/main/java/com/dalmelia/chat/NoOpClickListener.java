/*
 * Click listener with an empty onClick, so a click on a view that uses it has no effect.
 */
package com.dalmelia.chat;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

	final ChatActivity activity;

	NoOpClickListener(ChatActivity chatActivity) {
		activity = chatActivity;
	}

	@Override
	public void onClick(View v) {
	}
}
