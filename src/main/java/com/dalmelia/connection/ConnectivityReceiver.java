/*
 * Feeds network and screen broadcasts into a ConnectionManager2. A connectivity change updates the
 * manager's network type and availability, then queues a heartbeat or a type 11 event, or reports
 * availability, depending on how the active network compares with the last one seen. Losing the
 * network cancels the ping alarm. Screen-on, user-present and power-disconnected cancel the ping
 * alarm and queue a heartbeat at once, while screen-off records the time and schedules a ping.
 */
package com.dalmelia.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

final class ConnectivityReceiver extends BroadcastReceiver {

    private ConnectionManager2 connection;
    private ConnectivityManager connectivityManager;
    /**
     * connected and networkType are this receiver's own record of the last network seen, first
     * taken from the active network at construction.
     */
    private boolean connected;
    private int networkType = -1;

    public ConnectivityReceiver(ConnectionManager2 connection, Context context) {
        NetworkInfo info;
        this.connection = connection;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!(this.connectivityManager == null || (info = this.connectivityManager.getActiveNetworkInfo()) == null)) {
            this.connected = true;
            this.networkType = info.getType();
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null || context == null) {
            Logger.debug("WMCon", "ConnectivityChangedReceiver onReceive invalid argumnets");
            return;
        }
        String action = intent.getAction();
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            if (this.connectivityManager == null) {
                this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            if (this.connectivityManager != null) {
                NetworkInfo info = this.connectivityManager.getActiveNetworkInfo();
                if (info != null) {
                    // The manager gets the value networkTypeOf derives from type and subtype,
                    // while the receiver keeps only the raw type for its own comparison.
                    this.connection.networkType = ConnectionManager2.networkTypeOf(info.getType(), info.getSubtype());
                    // There are three cases. Coming back from no network calls
                    // setNetworkAvailable(true). A changed type queues event 11 stamped with
                    // elapsedRealtime, which the connected and connecting states treat as a break
                    // if it is newer than connectTime. The same type only queues a heartbeat.
                    if (!this.connected) {
                        Logger.info("WMCon", String.format("network is available.", new Object[0]));
                        this.connection.setNetworkAvailable(true);
                    } else if (this.networkType != info.getType()) {
                        Logger.info("WMCon", String.format("network transition(net_type): %d ==>  %d", new Object[]{Integer.valueOf(this.networkType), Integer.valueOf(info.getType())}));
                        ConnectionManager2.enqueue(this.connection, new Event((byte) 11, SystemClock.elapsedRealtime()));
                    } else {
                        ConnectionManager2.enqueue(this.connection, this.connection.heartbeatCmd);
                    }
                    this.connection.networkAvailable = true;
                    this.connected = true;
                    this.networkType = info.getType();
                } else {
                    // networkAvailable is cleared before setNetworkAvailable(false) is called.
                    this.connection.networkAvailable = false;
                    Logger.info("WMCon", String.format("network is unavailable.", new Object[0]));
                    this.connection.setNetworkAvailable(false);
                    this.connected = false;
                }
            }
            // Also reached when no ConnectivityManager could be obtained; then the previous
            // availability decides whether the alarm is cancelled.
            if (!this.connection.networkAvailable) {
                // alarmLock guards alarmManager and pingIntent, and either may be null.
                synchronized (this.connection.alarmLock) {
                    if (!(this.connection.alarmManager == null || this.connection.pingIntent == null)) {
                        this.connection.alarmManager.cancel(this.connection.pingIntent);
                    }
                }
            }
        } else if (action.equals("android.intent.action.SCREEN_ON") || action.equals("android.intent.action.USER_PRESENT") || action.equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {
            synchronized (this.connection.alarmLock) {
                if (!(this.connection.alarmManager == null || this.connection.pingIntent == null)) {
                    this.connection.alarmManager.cancel(this.connection.pingIntent);
                }
            }
            Logger.verbose("WMCon", "send heartbeat for action: " + action);
            ConnectionManager2.enqueue(this.connection, this.connection.heartbeatCmd);
            // screenOffSince set to 0 marks the screen as on.
            this.connection.screenOffSince = 0;
        } else if (action.equals("android.intent.action.SCREEN_OFF")) {
            Logger.verbose("WMCon", "screen turns off");
            this.connection.screenOffSince = SystemClock.elapsedRealtime();
            this.connection.schedulePing();
        }
    }
}
