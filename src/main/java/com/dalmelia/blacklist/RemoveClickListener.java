/*
 * Turns a tap on a row's remove button into a code 1 message. It carries the user id from the
 * button's tag under the key "blacklist", and BlacklistHandler passes that id to the activity's
 * confirm step. Without a handler, taps do nothing.
 */
package com.dalmelia.blacklist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

class RemoveClickListener implements OnClickListener {
	final BlacklistAdapter adapter;

	RemoveClickListener(BlacklistAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.handler != null) {
			Message msg = adapter.handler.obtainMessage();
			if (msg == null) {
				msg = new Message();
			}
			final int position = (Integer)v.getTag();
			
			msg.what = 1;
			Bundle b = new Bundle();
			b.putInt("blacklist", position);
			msg.setData(b);
			
			adapter.handler.sendMessage(msg);
		}
	}
}
