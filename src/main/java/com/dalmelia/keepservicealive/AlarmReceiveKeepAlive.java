/*
 * On each alarm broadcast, holds a partial wake lock while it starts PushService and asks
 * AlarmScheduler to set the next alarm, so the two classes form a repeating restart loop. The
 * lock's 10 second timeout lets the system drop it even if the release step is never reached.
 */
package com.dalmelia.keepservicealive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.push.service.PushService;

public class AlarmReceiveKeepAlive extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "psalive");
		acquireWakeLock(wakeLock, 10*1000);

		context.startService(new Intent(context, PushService.class));
		new AlarmScheduler(MyApplication.getInstance()).scheduleAlarm();
		
		releaseWakeLock(wakeLock);
	}
	
	/**
	 * Releases the lock only if it is still held and ignores any error, so a lock that has already
	 * timed out is skipped.
	 */
	void releaseWakeLock(WakeLock wakeLock){
		if (wakeLock != null) {
			try{
				synchronized(wakeLock) {
					if (wakeLock.isHeld()) {
						wakeLock.release();
					}
				}
			}catch (Throwable e) {
			}
		}
	}
	
	/**
	 * Returns true when the lock was already held or was just acquired, and false when it is null
	 * or acquiring throws.
	 */
	boolean acquireWakeLock(WakeLock wakeLock, long timeout) {
		if (wakeLock != null) {
			try{
				synchronized (wakeLock) {
					if (!wakeLock.isHeld()) {
						wakeLock.acquire(timeout);
					}
					return true;
				}
			}catch (Throwable e) {
			}
		}
		return false;
	}
}
