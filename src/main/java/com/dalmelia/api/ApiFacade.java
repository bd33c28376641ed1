/*
 * Connects the app to per-user chat and notice storage. Nearly every method reads the current user
 * number through UserApi, trims it, parses it to an int, and opens a new ChatDao or NoticeDao for
 * that uid to run one query or update. Methods wrapped in try/catch print the trace and return 0
 * or false on any failure. The others let exceptions through, for example a NumberFormatException
 * when the user number is not numeric. Notice queries here are limited to the chat notice type,
 * except for the three sync methods, which use the reply, praise, nearby, hot and system types.
 */
package com.dalmelia.api;

import android.content.Context;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.db.ChatDao;
import com.dalmelia.db.NoticeDao;
import com.dalmelia.main.ChatItemData;
import com.dalmelia.miliao.ItemData;
import com.dalmelia.message.MessageRecord;
import com.dalmelia.message.NoticeMessageInfo;
import com.dalmelia.push.service.ChatPushHandler;
import com.dalmelia.push.service.NotificationHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ApiFacade {

	/**
	 * The stored context builds each UserApi and NotificationHelper. Methods that take their own
	 * Context parameter give that parameter, not this field, to the DAO.
	 */
	private Context context;

	public ApiFacade(Context context) {
		this.context = context;
	}

	/**
	 * Has no catch, so a blank or non-numeric user number reaches the caller as an exception.
	 * Returns whatever ChatDao.insertMessage returns.
	 */
	public long insertMessage(Context context, MessageRecord item) {
		int uid = Integer.valueOf(new UserApi(this.context).getUserNumber().trim());
		return new ChatDao(uid, context).insertMessage(item);
	}

	public MessageRecord findMessageById(Context context, long id) {
		int uid = Integer.valueOf(new UserApi(this.context).getUserNumber().trim());
		return new ChatDao(uid, context).findById(id);
	}

	/**
	 * Any failure, including a bad user number, returns 0L, so callers cannot tell an error apart
	 * from a result of zero.
	 */
	public long updateChatStatus(Context context, long id, int status,
			long sessionUpdateTime) {
		long ret;
		try {
			int uid = Integer.valueOf(new UserApi(this.context).getUserNumber()
					.trim());
			ret = new ChatDao(uid, context).updateStatus(id, status,
					sessionUpdateTime);
		} catch (Exception e) {
			e.printStackTrace();
			ret = 0L;
		}
		return ret;
	}

	public boolean hasMessageRelate(Context context, int relateId) {
		int uid = Integer.valueOf(new UserApi(this.context).getUserNumber().trim());
		return new ChatDao(uid, context).hasRelate(relateId);
	}

	public void deleteMessagesByRelate(Context context, int relateId) {
		int uid = Integer.valueOf(new UserApi(this.context).getUserNumber().trim());
		new ChatDao(uid, context).deleteByRelate(relateId);
	}

	public MessageRecord[] listMessagesBefore(Context context, int relateId,
			long beforeTime, int limit) {
		int uid = Integer.valueOf(new UserApi(this.context).getUserNumber().trim());
		return new ChatDao(uid, context).listBefore(relateId, beforeTime, limit);
	}

	/**
	 * True only when the unread count across the five sync notice types is above zero. A zero
	 * count and any exception both give false. Chat notices are not counted.
	 */
	public boolean hasSyncAccount() {
		boolean ret = true;
		try {
			int uid = Integer.valueOf(new UserApi(this.context).getUserNumber()
					.trim());
			String[] types = { DalmeliaConstants.REPLY_NOTICE_TYPE, DalmeliaConstants.PRAISE_NOTICE_TYPE,
					DalmeliaConstants.NEARBY_NOTICE_TYPE, DalmeliaConstants.HOT_NOTICE_TYPE, DalmeliaConstants.SYSTEM_NOTICE_TYPE };
			if (new NoticeDao(uid, context).countUnreadByTypes(types) <= 0) {
				ret = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * Same test as hasSyncAccount, but counts every notice of those types, read or not, so
	 * already-read notices still make it true.
	 */
	public boolean hasSyncAccountFlag() {
		boolean ret = true;
		try {
			int uid = Integer.valueOf(new UserApi(this.context).getUserNumber()
					.trim());
			String[] types = { DalmeliaConstants.REPLY_NOTICE_TYPE, DalmeliaConstants.PRAISE_NOTICE_TYPE,
					DalmeliaConstants.NEARBY_NOTICE_TYPE, DalmeliaConstants.HOT_NOTICE_TYPE, DalmeliaConstants.SYSTEM_NOTICE_TYPE };
			if (new NoticeDao(uid, context).countByTypes(types) <= 0) {
				ret = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * Unread total for the five sync types. A failure returns 0, which looks the same as having
	 * nothing unread.
	 */
	public int getSyncCount() {
		int count = 0;
		try {
			int uid = Integer.valueOf(new UserApi(this.context).getUserNumber()
					.trim());
			String[] types = { DalmeliaConstants.REPLY_NOTICE_TYPE, DalmeliaConstants.PRAISE_NOTICE_TYPE,
					DalmeliaConstants.NEARBY_NOTICE_TYPE, DalmeliaConstants.HOT_NOTICE_TYPE, DalmeliaConstants.SYSTEM_NOTICE_TYPE };
			count = new NoticeDao(uid, context).countUnreadByTypes(types);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Unlike deleteAllMessages, this has no catch, so errors reach the caller.
	 */
	public void deleteMessage(Context context, long messageId) {
		int uid = Integer.valueOf(new UserApi(this.context).getUserNumber().trim());
		new ChatDao(uid, context).deleteById(messageId);
	}

	public int deleteAllMessages(Context context) {
		int ret;
		try {
			int uid = Integer.valueOf(new UserApi(this.context).getUserNumber()
					.trim());
			ret = new ChatDao(uid, context).deleteAll();
		} catch (Exception e) {
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}

	/**
	 * Only chat-type notices older than beforeTime are listed, with at most limit rows, as passed
	 * to NoticeDao.
	 */
	public NoticeMessageInfo[] listNoticesBefore(Context context,
			long beforeTime, int limit) {
		int uid = Integer.valueOf(new UserApi(this.context).getUserNumber().trim());
		return new NoticeDao(uid, context).listByTypeBefore(DalmeliaConstants.CHAT_NOTICE_TYPE, beforeTime, limit);
	}

	public NoticeMessageInfo[] listNewerNotices(Context context,
			long afterTime, int limit) {
		int uid = Integer.valueOf(new UserApi(this.context).getUserNumber().trim());
		return new NoticeDao(uid, context).listNewerThan(DalmeliaConstants.CHAT_NOTICE_TYPE, afterTime, limit);
	}

	public NoticeMessageInfo findLatestNotice(Context context, int relateId) {
		int uid = Integer.valueOf(new UserApi(this.context).getUserNumber().trim());
		return new NoticeDao(uid, context).findLatestByRelateAndType(DalmeliaConstants.CHAT_NOTICE_TYPE, relateId);
	}

	/**
	 * Parses the text with the pattern below in the default time zone and returns epoch
	 * milliseconds. Unparseable text prints a trace and returns 0, so 0 also means failure. A new
	 * formatter is built on each call, so callers share no formatter state.
	 */
	public static long parseDateTime(String val) {
		long ret = 0L;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d = formatter.parse(val);
			ret = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean hasNoticeType(Context context) {
		boolean ret;
		try {
			int uid = Integer.valueOf(new UserApi(this.context).getUserNumber()
					.trim());
			ret = new NoticeDao(uid, context).hasType(DalmeliaConstants.CHAT_NOTICE_TYPE);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	public boolean hasNoticeRelate(Context context, int relateId) {
		boolean ret;
		try {
			int uid = Integer.valueOf(new UserApi(this.context).getUserNumber()
					.trim());
			ret = new NoticeDao(uid, context).hasRelateId(relateId);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	public int countUnreadNotice(Context context) {
		int count;
		try {
			int uid = Integer.valueOf(new UserApi(this.context).getUserNumber()
					.trim());
			count = new NoticeDao(uid, context).countUnreadByType(DalmeliaConstants.CHAT_NOTICE_TYPE);
		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
		}
		return count;
	}

	public int deleteNoticeType(Context context) {
		int ret;
		try {
			int uid = Integer.valueOf(new UserApi(this.context).getUserNumber()
					.trim());
			ret = new NoticeDao(uid, context).deleteByType(DalmeliaConstants.CHAT_NOTICE_TYPE);
		} catch (Exception e) {
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}

	public int deleteNoticeByRelate(Context context, int relateId) {
		int ret;
		try {
			int uid = Integer.valueOf(new UserApi(this.context).getUserNumber()
					.trim());
			ret = new NoticeDao(uid, context).deleteByRelateId(relateId);
		} catch (Exception e) {
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}

	public int countNoticesByRelate(Context context, int relateId) {
		int ret;
		try {
			int uid = Integer.valueOf(new UserApi(this.context).getUserNumber()
					.trim());
			ret = new NoticeDao(uid, context).countByRelateId(relateId);
		} catch (Exception e) {
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}

	/**
	 * Cancels the notification keyed by the chat type and relateId before it marks the row read.
	 * If the cancel throws, the row stays unread and 0 is returned.
	 */
	public int markNoticeReadById(Context context, long id, int relateId) {
		int ret;
		try {
			new NotificationHelper(this.context).cancelNotificationById(DalmeliaConstants.CHAT_NOTICE_TYPE, relateId);
			int uid = Integer.valueOf(new UserApi(this.context).getUserNumber()
					.trim());
			ret = new NoticeDao(uid, context).markReadByNoticeId(id);
		} catch (Exception e) {
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}

	/**
	 * Runs three steps in order: cancel the notification for fromId, store the stock message
	 * stamped with the current time, then update the chat notice row. A failure at any step skips
	 * the later steps, leaves the earlier ones in place, and returns 0.
	 */
	public int updateNoticeByType(Context context, int fromId, String icon,
			String from, String lastContent, String alert) {
		int ret;
		try {
			new NotificationHelper(this.context).cancelNotificationById(DalmeliaConstants.CHAT_NOTICE_TYPE, fromId);
			new ChatPushHandler(context).saveStockMessage(fromId, from, lastContent, icon, alert,
					new Date().getTime());
			int uid = Integer.valueOf(new UserApi(this.context).getUserNumber()
					.trim());
			ret = new NoticeDao(uid, context).updateNoticeByType(DalmeliaConstants.CHAT_NOTICE_TYPE, fromId, icon, from,
					lastContent, alert);
		} catch (Exception e) {
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}

	/**
	 * This overload and the next one take different item types and both go to
	 * NoticeDao.updateRelateInfo. Neither catches errors.
	 */
	public void updateRelateInfo(Context context, ChatItemData info) {
		int uid = Integer.valueOf(new UserApi(this.context).getUserNumber().trim());
		new NoticeDao(uid, context).updateRelateInfo(info);
	}

	public void updateRelateInfo(Context context, ItemData info) {
		int uid = Integer.valueOf(new UserApi(this.context).getUserNumber().trim());
		new NoticeDao(uid, context).updateRelateInfo(info);
	}

	public void updateIcon(Context context, String icon, String from) {
		int uid = Integer.valueOf(new UserApi(this.context).getUserNumber().trim());
		new NoticeDao(uid, context).updateIcon(icon, from);
	}

	/**
	 * Returns false on any failure, so an error reads the same as "has incoming messages".
	 */
	public boolean isNoIncoming(Context context, int relateId) {
		boolean ret;
		try {
			int uid = Integer.valueOf(new UserApi(this.context).getUserNumber()
					.trim());
			ret = new ChatDao(uid, context).isNoIncoming(relateId);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

}
