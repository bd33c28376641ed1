package com.dalmelia.push.service;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.dalmelia.api.MessageSync;
import com.dalmelia.api.UserApi;
import com.dalmelia.db.SyncMessageDao;
import com.dalmelia.message.SyncMessageInfo;

import java.util.ArrayList;

class SyncMessagesTask extends AsyncTask<String, String, Void> {
	final SyncService service;

	SyncMessagesTask(SyncService service) {
		super();
		this.service = service;
	}

	@Override
	protected Void doInBackground(String... params) {
		syncMessages();
		return null;
	}

	/**
	 * 执行同步消息的操作
	 */
	protected void syncMessages() {
		service.storage = new MessageSync(service.context);
		// syncing is cleared on both the success path and the failure path.
		service.syncing = true;
		Log.d("SyncService", " recieveMessage mSyncingMessage change true");
		try {
			if (service.userId == null || service.userId.length() <= 0) {
				UserApi user = new UserApi(service.context);
				service.userId = user.getUserNumber();
			}

			int userId = Integer.valueOf(service.userId);
			SyncMessageDao dao = new SyncMessageDao(userId, service.context);
			// Asks only for messages newer than the highest sync id already stored.
			long maxId = dao.getMaxSyncId();

			final ArrayList<SyncMessageInfo> messages = service.storage.syncMessages(maxId, service.batchSize);
			// 处理消息
			service.processMessages(messages);

			// 完成同步
			service.syncing = false;

			// 判断是否消息是否已经同步结束，如果一批消息数量和批量大小一致，继续请求服务器
			if (messages.size() >= service.batchSize) {
				Intent inner = new Intent(service, SyncService.class);
				service.startService(inner);
			}
		} catch (Exception e) {
			try {
				// On any failure, waits 20 seconds on this background thread and then restarts the
				// service. There is no retry limit.
				Thread.sleep(20000);
			} catch (InterruptedException e1) {
				e.printStackTrace();
			}
			e.printStackTrace();
			Log.d("SyncService", " recieveMessage Exception mSyncingMessage change false");
			service.syncing = false;
			// 如果同步消息失败，重新启动服务继续同步消息
			Intent inner = new Intent(service, SyncService.class);
			service.startService(inner);
		}
	}

	@Override
	protected void onPostExecute(Void result) {

	}

}
