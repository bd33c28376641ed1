package com.dalmelia.push.service;

import android.content.Intent;
import android.os.AsyncTask;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.chat.ChatFileDownloader;

/**
 * 异步标记已读的任务
 */
class MarkReadTask extends AsyncTask<String, String, Void> {

	final SyncService service;

	MarkReadTask(SyncService service) {
		super();
		this.service = service;
	}

	@Override
	protected Void doInBackground(String... params) {
		// Expects three string params in this order: chat key, chat id, uid. Non-numeric ids throw
		// NumberFormatException.
		String chatKey = params[0];
		long chatid = Long.valueOf(params[1]).longValue();
		int uid = Integer.valueOf(params[2]).intValue();
		markChatRead(chatKey, chatid, uid);
		return null;
	}

	protected void markChatRead(String chatKey, long chatid, int uid) {
		try {
			boolean available = MessageHandler.isNetworkAvailable(service.context);
			if(available) {
				ChatFileDownloader.downloadFile(service.context, chatKey, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The change broadcast is sent even when offline or when the download fails.
		Intent intent = new Intent();
		intent.putExtra("chatid", chatid);
		intent.putExtra("uid", uid);
		intent.setAction(DalmeliaConstants.ACTION_CHAT_CHANGED);
		service.context.sendBroadcast(intent);
	}

	@Override
	protected void onPostExecute(Void result) {
	}
}
