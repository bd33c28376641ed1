/*
 * Posts message 1160 tagged whichpage 10010 to the activity's handler. MatchNewHandler answers
 * that tag by cancelling the 10010 timeout and restoring the pull header.
 */
package com.dalmelia;

import android.os.Bundle;
import android.os.Message;

class MatchNewPageRunnable implements Runnable {

	final MatchActivityNew activity;

	MatchNewPageRunnable(MatchActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1160;
		Bundle data = new Bundle();
		data.putInt("whichpage", 10010);
		msg.setData(data);
		activity.handler.sendMessage(msg);
	}

}
