/*
 * When run, sends message 1160 with whichpage 2 to the activity's handler, the pair MyFabuHandler
 * answers by ending the refresh.
 */
package com.dalmelia.myweimi;

import android.os.Bundle;
import android.os.Message;

class MyFabuPageMessageRunnable implements Runnable {
	final ActivityMyFabu activity;
	
	MyFabuPageMessageRunnable(ActivityMyFabu activity) {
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
