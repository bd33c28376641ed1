/*
 * Service that turns its lifecycle into broadcasts. onCreate registers a LocationReceiver for the
 * start and stop actions, and each onStart broadcasts ACTION_START. onDestroy broadcasts
 * ACTION_STOP and then ends its own process.
 */
package com.dalmelia.api.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class LocationService extends Service {
	public static final String TAG = "LocationService";
	private Context context = null;
	public static final String ACTION_STOP = "com.dalmelia.location.stop";// 停止Intent启动命令
	public static final String ACTION_START = "com.dalmelia.location.start";// 启动Intent命令

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients can start this service but not bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;

		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_START);
		filter.addAction(ACTION_STOP);
		context.registerReceiver(new LocationReceiver(), filter);
		Log.d(TAG, "Service onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.d(TAG, "Service onDestroy");
		// The stop broadcast goes out first because killProcess on the service's own pid ends the
		// process, so the lines after it normally never run.
		context.sendBroadcast(new Intent(ACTION_STOP));

		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d(TAG, "Service onStart");

		sendBroadcast(new Intent(ACTION_START));
	}
}
