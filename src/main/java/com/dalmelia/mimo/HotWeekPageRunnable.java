/*
 * Posts message what 1160 with whichpage 2 to HotWeekActivity's handler, which HotWeekHandler
 * treats as the signal to cancel the refresh and restore the header.
 */
package com.dalmelia.mimo;

import android.os.Bundle;
import android.os.Message;

class HotWeekPageRunnable implements Runnable {

	final HotWeekActivity activity;

	HotWeekPageRunnable(HotWeekActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1160;
		Bundle b = new Bundle();
		b.putInt("whichpage", 2);
		message.setData(b);
		activity.handler.sendMessage(message);
	}
}
