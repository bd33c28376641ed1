/*
 * Turns chat pushes into stored data and user alerts. handleChatPush parses the push JSON into a
 * MessageRecord and a SessionInfo and stores the record through ChatDao. It then marks the
 * sender's notice read, posts a status-bar notification or shows a toast. Last, it starts
 * SyncService to fetch image, emoji or voice media, or broadcasts that a plain message arrived.
 * Per-sender notice rows in NoticeDao are upserted, keyed by tag and sender id, with a running
 * count. The save and handle methods build a fresh UserApi and DAOs from the current user number
 * on each call, so only the Context is held.
 */
package com.dalmelia.push.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.UserApi;
import com.dalmelia.chat.EmoticonManager;
import com.dalmelia.chat.MessageCodec;
import com.dalmelia.chat.MessagePayload;
import com.dalmelia.db.ChatDao;
import com.dalmelia.db.NoticeDao;
import com.dalmelia.db.RelationDao;
import com.dalmelia.message.MessageRecord;
import com.dalmelia.message.MessageSummary;
import com.dalmelia.message.NoticeMessageInfo;
import com.dalmelia.message.SessionInfo;
import com.dalmelia.message.SyncMessageInfo;
import com.dalmelia.timecache.TimeAdjustStore;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatPushHandler {

	private static final String TAG = null;

	private Context context = null;

	public ChatPushHandler(Context c) {
		context = c;
	}

	/**
	 * Reads sender fields from push JSON: senderid goes to session type, icon to avatar, photo to
	 * last message and sendername to session name, while tid is optional and becomes the unread
	 * count. A missing required key or bad JSON makes the result null.
	 */
	public SessionInfo parseSenderInfo(String content) {
		SessionInfo sender = new SessionInfo();
		try {
			JSONObject contentJson = new JSONObject(content);
			sender.setSessionType(contentJson.getInt("senderid"));
			sender.setAvatar(contentJson.getString("icon"));
			sender.setLastMessage(contentJson.getString("photo"));
			sender.setSessionName(contentJson.getString("sendername"));
			if (contentJson.has("tid")) {
				sender.setUnreadCount(contentJson.getInt("tid"));
			}
		} catch (Exception e) {
			Log.d("cj", "parseStockNoticeInfo exception :data "
					+ e.getMessage());
			sender = null;
			e.printStackTrace();
		}
		return sender;
	}

	/**
	 * Upserts the notice for this sender under the chat notice tag. With no row it inserts one
	 * with count 1 and add time equal to mod time. Otherwise it resets the read flag, bumps the
	 * count (3 becomes 4), refreshes display fields and mod time, and keeps the original add time.
	 * It returns the stored object, which carries the notice id either way. Integer.valueOf throws
	 * NumberFormatException if the user number is not numeric.
	 */
	public NoticeMessageInfo saveStockMessage(int sendId, String icon,
			String photo, String name, String content, long addTime) {

		String type = DalmeliaConstants.chatNoticeTag;
		UserApi dalmeliaApi = new UserApi(context);
		int userId = Integer.valueOf(dalmeliaApi.getUserNumber());

		NoticeMessageInfo message = new NoticeMessageInfo();
		NoticeDao dbManager = new NoticeDao(userId, context);
		NoticeMessageInfo record = dbManager.findByRelateAndType(type, sendId);

		if (record == null) {
			message.setRelateId(sendId);
			message.setReadFlag(0);
			message.setCount(1);
			message.setType(type);
			message.setIcon(icon);
			message.setPhoto(photo);
			message.setTitle(name);
			message.setContent(content);
			message.setAddTime(addTime);
			message.setModTime(addTime);
			long noticeId = dbManager.insertNotice(message);
			message.setNoticeId(noticeId);
		} else {
			record.setReadFlag(0);
			record.setCount(record.getCount() + 1);
			record.setIcon(icon);
			record.setPhoto(photo);
			record.setTitle(name);
			record.setContent(content);
			record.setModTime(addTime);
			dbManager.updateNotice(record.getNoticeId(), record);
		}
		if (record != null) {
			return record;
		} else {
			return message;
		}
	}
	
	/**
	 * Same upsert as saveStockMessage, but the notice type is passed in, so rows for different
	 * tags and the same sender stay separate. showChatNotification relies on add time equal to mod
	 * time meaning the row was just created.
	 */
	public NoticeMessageInfo saveChatMessage(String type, int sendId,
			String icon, String photo, String name, String content, long addTime) {
		
		UserApi dalmeliaApi = new UserApi(context);
		int userId = Integer.valueOf(dalmeliaApi.getUserNumber());
		NoticeMessageInfo message = new NoticeMessageInfo();
		NoticeDao dbManager = new NoticeDao(userId, context);
		NoticeMessageInfo record = dbManager.findByRelateAndType(type, sendId);
		
		if (record == null) {
			message.setRelateId(sendId);
			message.setReadFlag(0);
			message.setCount(1);
			message.setType(type);
			message.setIcon(icon);
			message.setPhoto(photo);
			message.setTitle(name);
			message.setContent(content);
			message.setAddTime(addTime);
			message.setModTime(addTime);
			long noticeId = dbManager.insertNotice(message);
			message.setNoticeId(noticeId);
		} else {
			record.setReadFlag(0);
			record.setCount(record.getCount() + 1);
			record.setIcon(icon);
			record.setPhoto(photo);
			record.setTitle(name);
			record.setContent(content);
			record.setModTime(addTime);
			dbManager.updateNotice(record.getNoticeId(), record);
		}
		if (record != null) {
			return record;
		} else {
			return message;
		}
	}

	// stores a read "flower" notice from the sender if none exists yet
	public void notifyFlowerReceived(int sendId, String icon, String photo,
			String name, long addTime) {
		String type = DalmeliaConstants.chatNoticeTag;
		NoticeMessageInfo message = new NoticeMessageInfo();
		UserApi dalmeliaApi = new UserApi(context);
		int userId = Integer.valueOf(dalmeliaApi.getUserNumber());
		NoticeDao dbManager = new NoticeDao(userId, context);
		NoticeMessageInfo record = dbManager.findByRelateAndType(type, sendId);
		// Notice content is JSON with type 1 and fixed text; if a put fails the content stays
		// empty.
		JSONObject json = new JSONObject();
		String value = "";
		try {
			json.put("type", 1);
			json.put("content", "发来一朵密花");
			value = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// An existing row is left untouched; a new one is stored already read with count 0, unlike
		// the unread count-1 rows the save methods create.
		if (record == null) {
			message.setRelateId(sendId);
			message.setReadFlag(1);
			message.setCount(0);
			message.setType(type);
			message.setIcon(icon);
			message.setPhoto(photo);
			message.setTitle(name);
			message.setContent(value);
			message.setAddTime(addTime);
			message.setModTime(addTime);
			long noticeId = dbManager.insertNotice(message);
			message.setNoticeId(noticeId);
		}
	}

	/**
	 * Upserts the sender's notice first, using the message type as the sender id (parseChatMessage
	 * stores senderid there), then picks exactly one outcome below.
	 */
	public void showChatNotification(MessageRecord message, SessionInfo sender) {
		UserApi dalmeliaApi = new UserApi(context);
		int userId = Integer.valueOf(dalmeliaApi.getUserNumber());
		NoticeMessageInfo record = saveChatMessage(DalmeliaConstants.chatNoticeTag,
				message.getType(), sender.getAvatar(), sender.getLastMessage(),
				sender.getSessionName(), message.getContent(),
				message.getAddTime());
		// Chat screen open on this same sender with the screen unlocked: the message is already
		// visible, so the notice is only marked read.
		if (MessageHandler.isChatOpen(context)
				&& UserApi.getLastChatUid(context) == message.getType()
				&& !(MessageHandler.isKeyguardLocked(context))) {
			NoticeDao noticeDao = new NoticeDao(userId, context);
			noticeDao.markReadByNoticeId(record.getNoticeId());
		} else {
			String userNick = sender.getSessionName();
			// A blank sender name falls back to the numeric sender id for display.
			if (userNick.equals("")) {
				userNick = String.valueOf(message.getType());
			}

			// Locked or in background: bump the per-sender NotifyDao counter and show a status-bar
			// notification whose id is the sender id, so later messages replace it. The title
			// shows the cumulative count, so the third unseen message shows 3.
			if (MessageHandler.isKeyguardLocked(context)
					|| !MessageHandler.isAppOnTop(context)) {
				NotificationHelper nhUtils = new NotificationHelper(context);
				MessageSummary nqr = nhUtils.saveNoticeCount(message.getType(),
						DalmeliaConstants.chatNoticeTag, 1);

				String title = userNick + " 发来 " + nqr.getState() + " 条消息";
				nhUtils.showNotification(nqr.getKind(), "微密", title);
			} else {
				// App in front but on another screen: add time equal to mod time means the notice
				// row was just created, so the first-message toast is used; otherwise the
				// follow-up text.
				if (record.getAddTime() == record.getModTime()) {
					String text = userNick + " 发来" + "1 条消息";
					MessageHandler.showToast(context, text);
				} else {
					String text = userNick + " 在密聊里回应了你";
					MessageHandler.showToast(context, text);
				}
			}
		}
	}

	public void handleChatPush(SyncMessageInfo message) {
		
		// chat data
		UserApi dalmeliaApi = new UserApi(context);
		int userId = Integer.valueOf(dalmeliaApi.getUserNumber());
		MessageRecord record = parseChatMessage(message);
		// Unparseable content returns before anything is stored; a null sender only skips the
		// alert.
		if (record == null) {
			return;
		}
		SessionInfo sender = parsePushSender(message);
		
		com.c.a.e.a(context, String.valueOf(userId));
		com.c.a.e.a(context, "chat_receive_android", String.valueOf(record.getType()));
		
		// compute & record time delay
		long current = System.currentTimeMillis();
		// Delay is local time plus the stored server offset minus the push timestamp, clamped at
		// zero for clock skew. With now 10,000 ms, offset 500 and push time 9,000, the delay is
		// 1,500 ms, reported as 1 after integer division by 1000.
		long delay = current + TimeAdjustStore.getAdjustTime(context)
				- message.getTime();
		delay = delay >= 0 ? delay : 0;
		com.c.a.e.a(context, String.valueOf(userId));
		com.c.a.e.a(context, "chat_delay", dalmeliaApi.getUserNumber()+","+message.getTraceId()+","+Math.abs(delay/1000));

		// dispatch the chat information, check if need to download
		ChatDao chatManager = new ChatDao(userId, context);
		// The insert runs before the alert and the intents so the record carries its row id, which
		// every branch below sends as chatid.
		long chatId = chatManager.insertMessage(record);
		record.setMessageId(chatId);
		if (sender != null) {
			this.showChatNotification(record, sender);
		}

		// if it is image, post data to syncservice
		MessagePayload payload = MessageCodec.parseMessage(record.getContent());
		if (payload.type == MessageCodec.TYPE_IMAGE) {
			Intent intent = new Intent(context, SyncService.class);
			intent.putExtra("chatid", record.getMessageId());
			intent.putExtra("uid", record.getType());
			intent.putExtra("url", payload.thumbUrl);
			context.startService(intent);
		} else if (payload.type == MessageCodec.TYPE_EMOJI
				&& EmoticonManager.needsDownload(payload.content)) {
			Intent intent = new Intent(context, SyncService.class);
			intent.putExtra("chatid", record.getMessageId());
			intent.putExtra("uid", record.getType());
			intent.putExtra("url", payload.content);
			context.startService(intent);
		} else if (payload.type == MessageCodec.TYPE_VOICE) {
			Intent intent = new Intent(context, SyncService.class);
			intent.putExtra("chatid", record.getMessageId());
			intent.putExtra("uid", record.getType());
			intent.putExtra("url", payload.content);
			intent.putExtra("download_type", "voice");
			context.startService(intent);
			// Voice rows also get status 0x100 with the current time right after the download is
			// requested.
			chatManager.updateStatus(chatId, 0x100, System.currentTimeMillis());
		} else {
			Intent intent = new Intent();
			intent.putExtra("chatid", record.getMessageId());
			intent.putExtra("uid", record.getType());
			intent.setAction(DalmeliaConstants.chatMessageReceived);
			context.sendBroadcast(intent);
		}

		// save relationship
		RelationDao dbAccess = new RelationDao(userId, context);
		// The relation is saved with the sender id and the tid value that parseChatMessage put
		// into the read flag.
		dbAccess.saveRelation(record.getType(), record.getReadFlag());
	}

	/**
	 * Maps push JSON to a MessageRecord: content text, senderid as type, tid as read flag, a fixed
	 * count of 2, and the push time as both add and mod time. A missing key or bad JSON gives
	 * null.
	 */
	public MessageRecord parseChatMessage(SyncMessageInfo message) {
		MessageRecord record = new MessageRecord();
		try {
			JSONObject contentJson = new JSONObject(message.getContent());
			record.setContent(contentJson.getString("content"));
			record.setCount(2);
			record.setType(contentJson.getInt("senderid"));
			record.setReadFlag(contentJson.getInt("tid"));
			record.setAddTime(message.getTime());
			record.setModTime(message.getTime());
		} catch (Exception e) {
			Log.d("cj", "parseStockNoticeInfo exception :data "
					+ e.getMessage());
			record = null;
			e.printStackTrace();
		}
		return record;
	}

	/**
	 * Like parseSenderInfo, but it reads the content of a SyncMessageInfo and never reads tid; any
	 * parse failure gives null.
	 */
	public SessionInfo parsePushSender(SyncMessageInfo message) {
		SessionInfo sender = new SessionInfo();
		try {
			JSONObject contentJson = new JSONObject(message.getContent());
			sender.setSessionType(contentJson.getInt("senderid"));
			sender.setAvatar(contentJson.getString("icon"));
			sender.setLastMessage(contentJson.getString("photo"));
			sender.setSessionName(contentJson.getString("sendername"));
		} catch (Exception e) {
			Log.d("cj", "parseStockNoticeInfo exception :data "
					+ e.getMessage());
			sender = null;
			e.printStackTrace();
		}
		return sender;
	}

}
