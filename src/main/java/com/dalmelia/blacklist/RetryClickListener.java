/*
 * Turns a tap on the error row into a code 2 message, which BlacklistHandler handles by reloading
 * the list. Without a handler, taps do nothing.
 */
package com.dalmelia.blacklist;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

class RetryClickListener implements OnClickListener {
	final BlacklistAdapter adapter;

	RetryClickListener(BlacklistAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.handler != null) {
			Message msg = adapter.handler.obtainMessage();
			if (msg == null) {
				msg = new Message();
			}
			msg.what = 2;
			adapter.handler.sendMessage(msg);
		}
	}
}
