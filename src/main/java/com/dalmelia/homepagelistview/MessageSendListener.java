/*
 * On each click, sends a message with what set to 1093 to the owning adapter's handler. With no
 * handler the click does nothing.
 */
package com.dalmelia.homepagelistview;

import android.os.Message;
import android.view.View;

class MessageSendListener implements View.OnClickListener {
	final HomePageListAdapter2 owner;

	MessageSendListener(HomePageListAdapter2 adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View view) {
		if (owner.handler != null) {
			Message msg = owner.handler.obtainMessage();
			// If obtainMessage returns null, a new Message is used so the send still happens.
			if (msg == null) {
				msg = new Message();
			}
			msg.what = 1093;
			owner.handler.sendMessage(msg);
		}
	}
}
