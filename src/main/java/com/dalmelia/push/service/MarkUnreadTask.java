package com.dalmelia.push.service;

import android.content.Intent;
import android.os.AsyncTask;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.chat.ChatFileDownloader;

/*
 * 异步标记未读的任务
 */
class MarkUnreadTask extends AsyncTask<String, String, Void> {

	final SyncService service;

	MarkUnreadTask(SyncService service) {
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
		markChatUnread(chatKey, chatid, uid);
		return null;
	}

	protected void markChatUnread(String chatKey, long chatid, int uid) {
		try {
			boolean available = MessageHandler.isNetworkAvailable(service.context);
			if(available) {
				// Passes false here, where MarkReadTask passes true.
				ChatFileDownloader.downloadFile(service.context, chatKey, false);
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
