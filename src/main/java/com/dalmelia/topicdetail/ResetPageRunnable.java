/*
 * Runnable that sends the fragment's handler a message with what 1160 and whichpage 0 in its data.
 * It uses the message from obtainMessage when one is returned.
 */
package com.dalmelia.topicdetail;

import android.os.Bundle;
import android.os.Message;

class ResetPageRunnable implements Runnable {
	final PageViewFragment fragment;
    ResetPageRunnable(PageViewFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void run() {
		Message message = fragment.handler
				.obtainMessage();
		if (message == null) {
			message = new Message();
		}
		message.what = 1160;
		Bundle data = new Bundle();
		data.putInt("whichpage", 0);
		message.setData(data);
		fragment.handler.sendMessage(message);
	}}
