/*
 * Listens for reply-or-love broadcasts on the quan screen and refreshes the owner's message badge.
 */
package com.dalmelia.miyou;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalmelia.DalmeliaConstants;

class QuanBroadcastReceiver extends BroadcastReceiver{

	final ActivityMiyouQuan owner;
	
	QuanBroadcastReceiver(ActivityMiyouQuan owner){
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// 更新红点
        if (intent.getAction().equals(DalmeliaConstants.miyouMessageReplyLove)) {
        	// The refresh is skipped while messageLayout is still null, so a broadcast that
        	// arrives before that layout exists changes nothing.
        	if(owner.messageLayout != null){
        		owner.refreshMessageBadge();
        	}
        } 
	}
}
