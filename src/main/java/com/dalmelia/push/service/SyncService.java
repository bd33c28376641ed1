/*
 * Pulls messages missed while push was down, and runs mark-read or mark-unread tasks for chat
 * downloads. onStart either launches a download task from the intent extras, or starts
 * SyncMessagesTask when a user is known and the highest stored sync id is above zero.
 * processMessages feeds each synced message through MessageHandler, prunes MissMessageDao records
 * up to the new highest sync id, and starts the service again when a full batch came back.
 */
package com.dalmelia.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.tracking.analytics.Analytics;
import com.dalmelia.api.UserApi;
import com.dalmelia.db.MissMessageDao;
import com.dalmelia.db.SyncMessageDao;
import com.dalmelia.message.SyncMessageInfo;

import java.util.ArrayList;

public class SyncService extends Service {

	public static final String TAG = "SyncService";
	/**
	 * Set to true when a sync task starts; triggerSync does nothing while it is true.
	 */
	Boolean syncing = false;
	private Boolean started = false;
	Context context = null;
	String userId = "";
	int batchSize = 20;
	/**
	 * Holds the highest stored sync id; sync starts only when it is above zero.
	 */
	private long pendingCount = 0;
	protected com.dalmelia.api.MessageSync storage = null;

	private void triggerSync() {
		if (syncing) {
			
		} else {
			// Offline starts leave syncing false, so a later start can try again.
			if (MessageHandler.isNetworkAvailable(SyncService.this)) {
				syncing = true;
				new SyncMessagesTask(this).execute("");
			}
		}
	}



	private void downloadFile(String url, long traceId, int storeId) {
		new MarkReadTask(SyncService.this).execute(url, String.valueOf(traceId), String.valueOf(storeId));
	}

	/**
	 * 处理同步过来的消息
	 * @param messageList
	 */
	public void processMessages(ArrayList<SyncMessageInfo> messageList) {
		for(SyncMessageInfo info : messageList) {
			MessageHandler messageHandler = new MessageHandler(this.context);
			// The user id is read from UserApi only when it is still empty.
			if(userId==null||userId.length()<=0) {
				UserApi userApi = new UserApi(context);
				userId = userApi.getUserNumber();
			}
			Analytics.setUserId(context, userId);
			messageHandler.processMessage(info, false);
		}
		// Integer.valueOf needs a numeric userId here.
		int uid = Integer.valueOf(userId);
		SyncMessageDao syncMessageDao = new SyncMessageDao(uid, context);
		new MissMessageDao(uid, context).deleteUpTo(syncMessageDao.getMaxSyncId());
		// If there were more than one page of messages, sync again
		if(messageList.size() >= batchSize) {
			// For example, with batchSize 20, a batch of 20 messages starts another round, while
			// 19 ends the chain.
			Intent syncIntent = new Intent(this, SyncService.class);
			startService(syncIntent);
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		throw new UnsupportedOperationException("Cannot bind to Download Manager Service");
	}

	@Override
	public void onCreate() {
		context = this;
		super.onCreate();
		syncing = false;
		started = false;
		Log.d(TAG, "Service onCreate");
		UserApi userApi = new UserApi(this);
		userId = userApi.getUserNumber();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Destroying this service ends its whole process, so all in-memory state is discarded.
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
		System.exit(0);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d(TAG, "Service onStart");
		if(intent!=null) {
			boolean needStop = false;
			String url = intent.getStringExtra("url");
			long chatid = intent.getLongExtra("chatid",0);
			int uid = intent.getIntExtra("uid", 0);
			String downloadType = intent.getStringExtra("download_type");
			// Voice requests run MarkUnreadTask and others run MarkReadTask; both need a non-empty
			// url and non-zero chatid and uid. A voice request stops here even when those are
			// missing.
			if(downloadType!=null && downloadType.equalsIgnoreCase("voice")) {
				needStop = true;
				if(url!=null && !url.equals("") && chatid!=0 && uid!=0) {
					new MarkUnreadTask(SyncService.this).execute(url, String.valueOf(chatid), String.valueOf(uid));
				}
			} else if(url!=null && !url.equals("") && chatid!=0 && uid!=0) {
				needStop = true;
				downloadFile(url, chatid, uid);
			}
			// Download requests never go on to syncing.
			if(needStop) {
				return;
			}
		}
		if(userId==null||userId.length()<=0) {
			UserApi userApi = new UserApi(this);
			userId = userApi.getUserNumber();
		}
		// If there is still no user, there is nothing to sync.
		if(userId==null||userId.length()<=0) {
			return;
		}
		SyncMessageDao syncMessageDao = new SyncMessageDao(Integer.valueOf(userId), this);
		pendingCount = syncMessageDao.getMaxSyncId();
		if(this.pendingCount>0) {
			triggerSync();
		}
	}
}
