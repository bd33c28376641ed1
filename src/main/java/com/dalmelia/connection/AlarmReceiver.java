/*
 * Handles the ping and message-fetch alarms for one ConnectionManager2. An alarm acts only when
 * its scheduled_time_id equals the id the manager currently expects, so alarms left over from
 * earlier scheduling are logged and skipped.
 */
package com.dalmelia.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AlarmReceiver extends BroadcastReceiver {

    private ConnectionManager2 connection;

    AlarmReceiver(ConnectionManager2 connection) {
        this.connection = connection;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An alarm without the id extra reads as -1 and is ignored.
        long timeId = intent.getLongExtra("scheduled_time_id", -1);
        if (timeId == -1) {
            Logger.warning("WMCon", "id is -1, alarm ignored");
        } else if ("WM_IMSDK_ACTION_PING".equals(action) && timeId == this.connection.nextPingTime) {
            // The ping wake lock is held for 10000 ms while the heartbeat is queued. schedulePing
            // then sets the next alarm; without it no further ping alarm would follow.
            ConnectionManager2.acquireWakeLock(this.connection.pingWakeLock, 10000);
            Logger.verbose("WMCon", "ALARM : " + action);
            ConnectionManager2.enqueue(this.connection, this.connection.heartbeatCmd);
            this.connection.schedulePing();
        } else if ("WM_IMSDK_ACTION_GET_MSG".equals(action) && timeId == ConnectionManager2.getMsgAlarmId(this.connection)) {
            ConnectionManager2.acquireWakeLock(this.connection.msgWakeLock, 10000);
            Logger.verbose("WMCon", "ALARM : " + action);
            ConnectionManager2.enqueue(this.connection, new Event((byte) 12));
        } else {
            Logger.warning("WMCon", "ALARM SKIPPED : " + action);
        }
    }
}
