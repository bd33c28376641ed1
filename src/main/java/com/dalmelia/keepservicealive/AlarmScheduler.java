/*
 * Sets a one-shot wake-up alarm 10 seconds ahead that broadcasts to AlarmReceiveKeepAlive, which
 * in turn calls scheduleAlarm again.
 */
package com.dalmelia.keepservicealive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler
{	
	private Context context;
	/**
	 * Both methods must build the PendingIntent with this request code and the same intent, or
	 * cancelAlarm would not match the scheduled alarm.
	 */
	private final int REQ_CODE = 1000;
	
	/* init */
	public AlarmScheduler(Context context)
	{
		this.context = context;
	}
	
	/* Schedule the AlarmManager */
	public void scheduleAlarm()
	{
		// Cancelling first leaves at most one pending alarm from this scheduler.
		cancelAlarm();
		
		Intent intent = new Intent(context, AlarmReceiveKeepAlive.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, REQ_CODE, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long currentMillis = System.currentTimeMillis();
		
		am.set(AlarmManager.RTC_WAKEUP, currentMillis+10*1000, sender);
	}
	
	/* Cancel the AlarmManager */
	public void cancelAlarm()
	{
		Intent intent = new Intent(context, AlarmReceiveKeepAlive.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, REQ_CODE, intent, 0);
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}
}
