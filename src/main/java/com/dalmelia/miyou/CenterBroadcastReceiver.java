/*
 * Counts reply-or-love broadcasts for the message center by raising the owner's loadedCount.
 * CenterHandler checks that count on each poll to decide whether to reload messages.
 */
package com.dalmelia.miyou;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalmelia.DalmeliaConstants;

class CenterBroadcastReceiver extends BroadcastReceiver{

	final ActivityMiyouMessageCenter owner;
	
	CenterBroadcastReceiver(ActivityMiyouMessageCenter owner){
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
        if (intent.getAction().equals(DalmeliaConstants.miyouMessageReplyLove)) {
        	owner.loadedCount += 1;
        } 
	}
}
