/*
 * Posted task that sends what=1160 to the detail handler, which then cancels the load timeout and
 * restores the pull header.
 */
package com.dalmelia.miyou;

import android.os.Message;

class DetailRefreshRunnable implements Runnable{
	final ActivityMiyouDetail owner;
	
	DetailRefreshRunnable(ActivityMiyouDetail owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Message m = new Message();
		m.what = 1160;
		owner.handler.sendMessage(m);
	}
}
