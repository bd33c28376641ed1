package com.dalmelia.api.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by LocationService: starts the location client on ACTION_START and stops it on
 * ACTION_STOP.
 */
class LocationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LocationClient client = LocationClient.getInstance(context);
		if (LocationService.ACTION_START.equals(intent.getAction())) {
			client.start();
		} else if (LocationService.ACTION_STOP.equals(intent.getAction())) {
			client.stop();
		}
	}
}
