/*
 * Sends an empty message 1160 through the activity's listener when run. MatchHandler treats that
 * message as the end of a refresh.
 */
package com.dalmelia;

import android.os.Message;

class MatchPageRunnable implements Runnable {

	final MatchActivity activity;

	MatchPageRunnable(MatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1160;
		activity.listener.sendMessage(msg);
	}

}
