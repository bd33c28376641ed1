/*
 * Long-running service that keeps a push Connection open for the signed-in user. Each start
 * command re-reads the user number, then connects, re-authenticates or stays idle, and resets a
 * 60-second heartbeat on the main handler. onCreate registers PushReceiver, a receiver for refresh
 * and stop actions, and an alarm. onDestroy undoes the registrations, closes the connection and
 * starts the service again unless the user is recorded as logged out. The fields userNumber,
 * connection and heartbeatTask carry state between these calls.
 */
package com.dalmelia.push.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.ServerClient;
import com.dalmelia.api.UserApi;
import com.dalmelia.connection.Connection;
import com.dalmelia.connection.ConnectionManager;
import com.dalmelia.keepservicealive.AlarmScheduler;

public class PushService extends Service{

	public final static String LOG_TAG = "PushService";

    private Context context = null;
    
	/**
	 * Last user number seen by refreshConnection. It starts empty so the first call is never
	 * treated as a user change.
	 */
	private String userNumber = "";
    /**
     * Stays null until a real user is present, and is set back to null by stopConnection.
     */
    Connection connection = null;
    private PushListener listener = null;

    Handler handler = new Handler();
    Runnable heartbeatTask = null;
    private BroadcastReceiver actionReceiver = new PushServiceReceiver(this);
    private PushReceiver pushReceiver = new PushReceiver();

    /**
     * The key is the md5 of the device id and the user id joined by an underscore. For example,
     * device "abc" and user "42" hash "abc_42".
     */
    private String buildKey(String uid) {
    	ServerClient sc = new ServerClient();
    	sc.setContext(context);
    	String deviceId = sc.getDeviceId();
    	String key = deviceId + "_" + uid;
    	return ServerClient.md5(key);
    }
    
    private void refreshConnection() {
    	UserApi userApi = new UserApi(context);
    	String newUserNumber = userApi.getUserNumber();
    	// Taken only when a previous real user number ("" and "0" excluded) differs from a current
    	// real one. Notifications are cleared and the connection re-authenticates as the new
    	// user. The first start, with userNumber still "", goes to the else branch.
    	if((!userNumber.equals(newUserNumber)) && (!userNumber.equals("")) && (!userNumber.equals("0"))
    			&& (!newUserNumber.equals("")) && (!newUserNumber.equals("0"))) { // user number changed
    		NotificationHelper notificationHelper = new NotificationHelper(context);
    		notificationHelper.clearAllNotifications();
    		
    		userNumber = newUserNumber;
        	
        	// A connection that is still up is reused and only re-authenticated with the new
        	// user's key.
        	if((connection == null) || !connection.isConnected()) {
	        	connection = ConnectionManager.getInstance().getConnection(getApplicationContext(), userNumber, buildKey(userNumber), listener);
	        	// 210000 ms is three and a half minutes.
	        	connection.setTimeout(210000);
        	}
        	connection.authenticate(userNumber, buildKey(userNumber));
        	
    	} else {
    		userNumber = newUserNumber;
    		// With no signed-in user, notifications are cancelled and no new connection is opened.
    		if(userNumber.equals("") || userNumber.equals("0")) {
    			NotificationHelper nh = new NotificationHelper(context);
            	nh.cancelAllNotifications();
    			Log.d(LOG_TAG, " userNumber is null" + userNumber);
    		} else {
	        	// connect if disconnected, user not changed
	        	if((connection == null) || !connection.isConnected()) {
		        	connection = ConnectionManager.getInstance().getConnection(getApplicationContext(), userNumber, buildKey(userNumber), listener);
		        	connection.setTimeout(210000);
		        	// what came while there was no connection is pulled by SyncService
		        	startService(new Intent(context, SyncService.class));
	        	}
    		}
    	}
    }

    /**
     * Each call replaces heartbeatTask, and removeCallbacks can cancel only the task it names.
     * Remove the pending task first, as onStartCommand does.
     */
    public void scheduleHeartbeat() {
        heartbeatTask = new AliveChecker(this); 
        handler.postDelayed(heartbeatTask, 60000L);
    }

    /**
     * The next refreshConnection sees a null connection and builds a fresh one.
     */
    public void stopConnection() {
    	if(connection!=null) {
    		connection.close();
    	}
    	handler.removeCallbacks(heartbeatTask);
    	connection = null;
    }
    

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Cannot bind to Download Manager Service");
    }



    @Override
    public void onCreate() {
    	// context must be set before PushListener, refreshConnection and buildKey use it.
    	context = this;
		listener = new PushListener(context);
		scheduleHeartbeat();
		pushReceiver.register(this);
		// One receiver is registered for two actions, and the single unregisterReceiver in
		// onDestroy removes both registrations.
		IntentFilter actionFilter = new IntentFilter(DalmeliaConstants.ACTION_PUSH_REFRESH);
		this.registerReceiver(this.actionReceiver, actionFilter);
		IntentFilter actionFilter2 = new IntentFilter(DalmeliaConstants.ACTION_PUSH_STOP);
		this.registerReceiver(this.actionReceiver, actionFilter2);
		new AlarmScheduler(this).scheduleAlarm();
    }

    @Override
    public void onDestroy() {
    	this.unregisterReceiver(this.actionReceiver);
    	pushReceiver.unregister(this);
    	super.onDestroy();
    	stopConnection();
    	SharedPreferences settings = context.getSharedPreferences("userinfo", MODE_MULTI_PROCESS);
    	// The flag defaults to true, so the service restarts itself unless the preference
    	// explicitly says logged out.
    	boolean isLogined = settings.getBoolean("logined", true);
    	if(isLogined) {
    		Intent intent=new Intent(this,PushService.class);
    		startService(intent);
    	}
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	refreshConnection();
    	// Removing before rescheduling keeps only one 60-second heartbeat pending, however often
    	// the service is started.
    	handler.removeCallbacks(heartbeatTask);
    	scheduleHeartbeat();
        // START_STICKY asks the system to recreate the service after it has been killed.
        return Service.START_STICKY;
    }
}
