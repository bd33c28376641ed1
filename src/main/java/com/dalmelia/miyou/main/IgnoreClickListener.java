/*
 * Handles the ignore choice in the reject dialog. It closes the dialog, then posts a message with
 * what 19 and the row's uid to the adapter's handler.
 */
package com.dalmelia.miyou.main;

import android.os.Message;
import android.view.View;

class IgnoreClickListener implements View.OnClickListener {

	private final NewFriendsAdapter adapter;
	private final NewFriendsIgnoreDialog dialog;
	private final FriendInfo itemData;
	
	IgnoreClickListener(NewFriendsAdapter adapter, NewFriendsIgnoreDialog dialog, FriendInfo itemData) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.itemData = itemData;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// obtainMessage normally takes a pooled Message; the null check falls back to a new one.
		Message msg = adapter.handler.obtainMessage();
		if (msg == null) {
			msg = new Message();
		}
		msg.what = 19;
		// arg1 carries the row's uid to the handler.
		msg.arg1 = itemData.uid;
		adapter.handler.sendMessage(msg);
	}

}
