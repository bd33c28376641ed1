/*
 * Keeps PushService running by starting it again on boot, on every connectivity change that ends
 * connected, and on each minute tick. PushService registers this receiver at runtime while it
 * lives and unregisters it when it is destroyed.
 */
package com.dalmelia.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class PushReceiver extends BroadcastReceiver {
    public final static String LOG_TAG = "MiopReceiver";
    private IntentFilter filter;

    public void register(Context context) {

        // TIME_TICK is delivered only to receivers registered at runtime like this, not to ones
        // declared in the manifest.
        filter = new IntentFilter();
        filter.addAction("android.intent.action.BOOT_COMPLETED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.intent.action.TIME_TICK");
        context.registerReceiver(this, filter);

    }

    public void unregister(Context context) {
        // Throws IllegalArgumentException if this receiver was not registered on that context.
        context.unregisterReceiver(this);
    }




    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(LOG_TAG, "onReceive");
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Log.v(LOG_TAG, "Receiver onBoot");
            // Starting a service that is already running only delivers another onStartCommand,
            // which refreshes the connection and the heartbeat.
            Intent startServiceIntent = new Intent(context, PushService.class);
            context.startService(startServiceIntent);
        } else if (intent.getAction().equals(
                ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo networkInfo = (NetworkInfo) intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

            // Only a change that ends connected restarts the service; disconnects are ignored.
            if (networkInfo != null && networkInfo.isConnected()) {
                Log.i(LOG_TAG, "start MiopService:");

                Intent startServiceIntent = new Intent(context,
                        PushService.class);
                context.startService(startServiceIntent);

            }

        } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
            // Runs once a minute, so the service is restarted or refreshed at that rate.
            Intent startServiceIntent = new Intent(context,
                    PushService.class);
            context.startService(startServiceIntent);
        }
    }
}
