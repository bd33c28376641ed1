/*
 * Handles reply and sync pushes. A reply is stored through MessageDao and announced by broadcast;
 * a sync ack updates the last-seen time and broadcasts that new content exists.
 */
package com.dalmelia.push.service;

import android.content.Context;
import android.content.Intent;

import com.dalmelia.CommonUtils;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.UserApi;
import com.dalmelia.message2.MessageDao;
import com.dalmelia.message.SyncMessageInfo;

import org.json.JSONObject;

public class NoticePushHandler {

	private Context context = null;

	public NoticePushHandler(Context context) {
		this.context = context;
	}

	public void handleReplyPush(SyncMessageInfo message) {
		UserApi dalmeliaApi = new UserApi(context);
		int userId = Integer.valueOf(dalmeliaApi.getUserNumber());
		long mid = message.getTraceId();
		long time = message.getAddTime();
		String content = message.getContent();
		String type = message.getType();
		int eid = 0;
		// The tid key is required; a missing key or bad JSON drops the push silently.
		try {
			JSONObject contentJson = new JSONObject(message.getContent());
			if (contentJson.has("tid")) {
				eid = contentJson.getInt("tid");
			} else {
				return;
			}
		} catch (Exception e) {
			return;
		}
		MessageDao md = new MessageDao();
		// A result of -1 suppresses the broadcast; any other result sends tid so receivers can
		// refresh that item.
		if (md.saveMessage(userId, mid, eid, type, time, content) != -1) {
			Intent intent = new Intent();
			intent.putExtra("tid", eid);
			intent.setAction(DalmeliaConstants.miyouMessageReplyLove);
			context.sendBroadcast(intent);
		}
	}
	
	public void handleSyncAck(SyncMessageInfo message) {
		CommonUtils.updateLastMiyouQuanTime(message.getAddTime());
		Intent intent = new Intent();
		intent.setAction(DalmeliaConstants.miyouQuanNew);
		context.sendBroadcast(intent);
	}
	
}
