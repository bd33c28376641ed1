package com.dalmelia.mimo;

import android.os.Bundle;
import android.os.Message;

class HotDalmeliaPageRunnable implements Runnable {

	final HotDalmeliaActivity activity;

	HotDalmeliaPageRunnable(HotDalmeliaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Sends what 1160 with whichpage 2 through uiHandler. HotDalmeliaHandler stops the refresh
		// only for page 2.
		Message message = new Message();
		message.what = 1160;
		Bundle b = new Bundle();
		b.putInt("whichpage", 2);
		message.setData(b);
		activity.uiHandler.sendMessage(message);
	}
}
