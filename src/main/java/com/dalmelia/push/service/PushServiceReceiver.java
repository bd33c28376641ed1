/*
 * Relays two broadcasts to the owning PushService: the reconnect action reconnects its connection
 * if one exists, and the stop action calls stopConnection. Other actions are ignored, and an
 * intent without an action throws NullPointerException.
 */
package com.dalmelia.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalmelia.DalmeliaConstants;

class PushServiceReceiver extends BroadcastReceiver {

	final PushService service;

	PushServiceReceiver(PushService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals(DalmeliaConstants.networkReconnectAction)) {
			if (service.connection != null) {
				service.connection.reconnect();
			}
        } else if(action.equals(DalmeliaConstants.stopPushAction)) {
        	service.stopConnection();
	    }
	}

}
