/*
 * Drives the message center's polling loop on the main thread. Each what=1 message reloads
 * messages only when broadcasts have raised loadedCount, then schedules pollTask again three
 * seconds later.
 */
package com.dalmelia.miyou;

import android.os.Handler;
import android.os.Message;

class CenterHandler extends Handler {

	final ActivityMiyouMessageCenter owner;
	   
	CenterHandler(ActivityMiyouMessageCenter owner) {
        this.owner = owner;
    }	
		 
	@Override
    public void handleMessage(Message msg) {
		// After the owner is destroyed the message is dropped, and because pollTask is not
		// reposted this also ends the loop.
		if(owner.destroyed)return;
        super.handleMessage(msg);
        switch (msg.what) {
        case 1: {
        	if(owner.loadedCount > 0){
	        	owner.loadNewMessages();
        	}
        	owner.handler.postDelayed(owner.pollTask, 3000);
        	break;
        }
        }
    }
    
 }
