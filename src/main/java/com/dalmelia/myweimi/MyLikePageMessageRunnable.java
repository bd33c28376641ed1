/*
 * When run, sends message 1160 with whichpage 2 to the like activity's handler, the same message
 * the fabu runnable uses to end a refresh.
 */
package com.dalmelia.myweimi;

import android.os.Bundle;
import android.os.Message;

class MyLikePageMessageRunnable implements Runnable {
	final ActivityMyLike activity;
	
	MyLikePageMessageRunnable(ActivityMyLike activity) {
		this.activity = activity;
	}
	
	public void run() {
		Message msg = new Message();
		msg.what = 1160;
		Bundle b = new Bundle();
		b.putInt("whichpage", 2);
		msg.setData(b);
		activity.handler.sendMessage(msg);
	}
}
