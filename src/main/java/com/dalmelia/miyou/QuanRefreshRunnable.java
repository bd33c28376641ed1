/*
 * Posted task that sends a what=1160 message to the quan activity's handler each time it runs.
 */
package com.dalmelia.miyou;

import android.os.Message;

class QuanRefreshRunnable implements Runnable{
 	final ActivityMiyouQuan owner;
 		   
 	QuanRefreshRunnable(ActivityMiyouQuan owner){
 		this.owner = owner;
 	}
 	   
 	public void run() {
 		Message m = new Message();
 		m.what = 1160;
 		owner.handler.sendMessage(m);
 	}
}
