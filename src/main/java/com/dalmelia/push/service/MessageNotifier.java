package com.dalmelia.push.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.UserApi;
import com.dalmelia.db.NoticeDao;
import com.dalmelia.message.ContactDetail;
import com.dalmelia.message.MessageSummary;
import com.dalmelia.message.NoticeMessageInfo;
import com.dalmelia.message.SessionInfo;
import com.dalmelia.message.SyncMessageInfo;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotifier {
	
	private final static String tag = null;
	
	private Context context = null;
	/**
	 * Returns true for null or empty input, a missing "floor" key, a floor of 0, or JSON that
	 * fails to parse. Only a nonzero floor gives false.
	 */
	private boolean isFloorClear(String data) {
		boolean isClear = true;
		if (data != null && !data.equals("")) {
			try {
				final JSONObject dataObj = new JSONObject(data);
				if (dataObj.has("floor")) {
					if (dataObj.getInt("floor") != 0) {
						isClear = false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isClear; 
	}
	
	public MessageNotifier(Context ctx) {
		this.context = ctx;
	}
	
	/**
	 * The record is saved before the per-type handlers run. It is stored even when the matching
	 * notice setting is off or a toast is shown instead. The arrival broadcast is sent for every
	 * message type.
	 */
	public void dispatch(SyncMessageInfo msg) {
		ContactDetail msgDetail = parse(msg);
		if (msgDetail == null) {
			return;
		}
		int senderid = msgDetail.getType();

		// For flower messages, a "senderid" in the content replaces tid as the related id. If it
		// is absent or fails to parse, tid stays.
		if (msgDetail.getName().equals(DalmeliaConstants.TYPE_FLOWER)) {
			JSONObject data;
			try {
				data = new JSONObject(msg.getContent());
				if (data.has("senderid"))
					senderid = data.getInt("senderid");
			} catch (Exception e) {
			}
		}

		// Arguments go in by position. The nickname is passed as the icon, the photo is always
		// empty, the phone is the title and the email is the content.
		saveRecord(msgDetail.getName(), senderid, msgDetail.getNickname(), "",
				msgDetail.getPhone(), msgDetail.getEmail(), msgDetail.getTime());
		
		// 根据消息的不同类型进行相应的处理
       	if (msgDetail.getName().equals(DalmeliaConstants.TYPE_LIKE)) {
			notifyLike(msgDetail);
        } else if (msgDetail.getName().equals(DalmeliaConstants.TYPE_REPLY)) {
        	notifyReply(msgDetail);
        } else if (msgDetail.getName().equals(DalmeliaConstants.TYPE_FLOWER)) {
        	notifyFlower(msgDetail);
        } else if (msgDetail.getName().equals(DalmeliaConstants.TYPE_OFFICIAL)) {
        	notifyOfficial(msgDetail);
        } else if (msgDetail.getName().equals(DalmeliaConstants.TYPE_TIP)) {
        	notifyTip(msgDetail);
        }
       	
		Intent intent = new Intent();
		intent.putExtra("type", "ARRIVE");
		intent.setAction(DalmeliaConstants.ACTION_ARRIVE);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Keeps one record per type and relateId pair. The user number must be numeric, or
	 * Integer.valueOf throws NumberFormatException.
	 */
	public void saveRecord(String type, int relateId, String icon, String photo, String title, String content, long addTime) {
		String user = new UserApi(context).getUserNumber();
		int uid = Integer.valueOf(user).intValue();
		NoticeMessageInfo msg = new NoticeMessageInfo();
		NoticeDao noticeDao = new NoticeDao(uid, context);
		NoticeMessageInfo oldRecord = noticeDao.findByRelateAndType(type, relateId);
		if (oldRecord == null) {
			msg.setRelateId(relateId);
			msg.setReadFlag(0);
			msg.setCount(1);

			msg.setType(type);
			msg.setIcon(icon);
			msg.setPhoto(photo);
			msg.setTitle(title);
			msg.setContent(content);
			msg.setAddTime(addTime);
			msg.setModTime((new Date()).getTime());
			noticeDao.insertNotice(msg);
		} else {
			// A record that was read restarts its count at 1. An unread one keeps counting, so an
			// unread count of 3 becomes 4.
			if (oldRecord.getReadFlag() == 1) {
				oldRecord.setCount(1);
			} else {
				oldRecord.setCount(oldRecord.getCount() + 1); 
			}

			oldRecord.setReadFlag(0);
			oldRecord.setIcon(icon);
			oldRecord.setPhoto(photo);
			oldRecord.setTitle(title);
			oldRecord.setContent(content);
			oldRecord.setAddTime(addTime);
			oldRecord.setModTime((new Date()).getTime());
			noticeDao.updateNotice(oldRecord.getNoticeId(), oldRecord);
		}
	}
	
	/**
	 * Email receives the raw content only for flower, official, like and reply messages, and the
	 * handlers parse it again from there. Nickname is set only when "icon" is present.
	 */
	public ContactDetail parse(final SyncMessageInfo msg) {
		ContactDetail info = new ContactDetail();
		JSONObject data = null;
		try {
			data = new JSONObject(msg.getContent());
			info.setType(data.getInt("tid"));
			info.setName(msg.getType());
			info.setTime(msg.getAddTime());
			if (data.has("icon"))
				info.setNickname(data.getString("icon"));
			if (info.getName().equals(DalmeliaConstants.TYPE_FLOWER) || info.getName().equals(DalmeliaConstants.TYPE_OFFICIAL)
					|| info.getName().equals(DalmeliaConstants.TYPE_LIKE) || info.getName().equals(DalmeliaConstants.TYPE_REPLY))
			    info.setEmail(msg.getContent());
		} catch (Exception e) {
			info = null;
			Log.d("cj","parseStockNoticeInfo exception :" + "data " + e.getMessage());
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * 收到密花消息的处理
	 * @param msgDetail 消息详情，包含密花的发送者相关信息等
	 */
	public void notifyFlower(final ContactDetail msgDetail) {
		ProfileSettings prs = new ProfileSettings(context);
    	if (prs.isPraiseNotice()) {
    		// While the app is in front and the screen is unlocked, a toast replaces the
    		// notification and no count is saved.
    		if(MessageHandler.isAppOnTop(context) && !MessageHandler.isKeyguardLocked(context)) {
    			MessageHandler.showToast(context, DalmeliaConstants.TOAST_FLOWER);
    			return;
    		}
    		
			NotificationHelper helper = new NotificationHelper(context);
			helper.saveNoticeCount(0, DalmeliaConstants.TYPE_FLOWER, 1);
			
			ChatPushHandler pushHandler = new ChatPushHandler(context);
    		String type = DalmeliaConstants.TYPE_FLOWER;
    		String content = "现在可以和Ta密聊啦~";
    		
    		SessionInfo si = pushHandler.parseSenderInfo(msgDetail.getEmail());
			String nickname = "";
			if(si == null) {
				
			} else {
				nickname = si.getSessionName();
			}
			if(nickname == null) {
				nickname = "";
			}
			
			// With no known name, falls back to a generic label followed by the session type when known.
			if(nickname == null || nickname.equals("")) {
				nickname = "密友" + (si == null ? "" : si.getSessionType());
			}
			String act = nickname + "发给您一枚密花";
			String title = act;
			helper.showTopicNotification(type, act, title, content);

    	}
	}
	
	/**
	 * 收到点赞的消息处理
	 * @param msgDetail 消息详情
	 */
	public void notifyLike(final ContactDetail msgDetail) {
		ProfileSettings prs = new ProfileSettings(context);
    	if (prs.isPraiseNotice()) {
			boolean isClear = isFloorClear(msgDetail.getEmail());

    		// Same foreground rule as notifyFlower. The floor state picks which toast or title is
    		// used.
    		if(MessageHandler.isAppOnTop(context) && !MessageHandler.isKeyguardLocked(context)) {
    			if(isClear) {
    				MessageHandler.showToast(context, DalmeliaConstants.TOAST_LIKE_CLEAR);
    			} else {
    				MessageHandler.showToast(context, DalmeliaConstants.TOAST_LIKE_FLOOR);
    			}
    			return;
    		}
    		
			NotificationHelper helper = new NotificationHelper(context);
			helper.saveNoticeCount(DalmeliaConstants.topicNotifyId, DalmeliaConstants.TYPE_LIKE, 1);
			
    		String type = DalmeliaConstants.TYPE_LIKE;
    		String act = DalmeliaConstants.friendLikeTip;
    		String title;
			if(isClear) {
				title = "刚刚有密友喜欢了您";
			} else {
				title = "刚刚有密友赞了您";
			}
			helper.showTopicNotification(type, act, "微密", title);
    	}
	}
	
	/**
	 * 收到回复的消息处理
	 * @param msgDetail 消息详情
	 */
	public void notifyReply(final ContactDetail msgDetail) {
		ProfileSettings prs = new ProfileSettings(context);
    	if (prs.isReplyNotice()) {
			boolean isClear = isFloorClear(msgDetail.getEmail());

    		// Same foreground rule as notifyFlower.
    		if(MessageHandler.isAppOnTop(context) && !MessageHandler.isKeyguardLocked(context)) {
    			if(isClear) {
    				MessageHandler.showToast(context, DalmeliaConstants.TOAST_REPLY_CLEAR);
    			} else {
    				MessageHandler.showToast(context, DalmeliaConstants.TOAST_REPLY_FLOOR);
    			}
    			return;
    		}
    		
			NotificationHelper helper = new NotificationHelper(context);
			helper.saveNoticeCount(DalmeliaConstants.topicNotifyId, DalmeliaConstants.TYPE_REPLY, 1);
			
    		String type = DalmeliaConstants.TYPE_REPLY;
    		String act = DalmeliaConstants.friendReplyTip;
    		String title = "微密";
    		String content = "刚刚有密友回复了您";
			
			helper.showMessageNotification(type, act, title, content);
		}
	}

	/**
	 * 官方消息处理
	 * @param msgDetail 消息详情，包含官方消息的相关信息
	 */
	public void notifyOfficial(final ContactDetail msgDetail) {

		// Official messages skip the notice settings, but the foreground toast rule still applies.
		if (MessageHandler.isAppOnTop(context) && !MessageHandler.isKeyguardLocked(context)) {
			MessageHandler.showToast(context, DalmeliaConstants.TOAST_OFFICIAL);
			return;
		}

		try {
			JSONObject dataJson = new JSONObject(msgDetail.getEmail());
			// Only tid 4 posts a notification. Any other official message, or content that fails
			// to parse, shows nothing.
			if (dataJson.has("tid") && dataJson.getInt("tid") == 4) {

				NotificationHelper helper = new NotificationHelper(context);
				MessageSummary summary = helper.saveNoticeCount(DalmeliaConstants.topicNotifyId,
						DalmeliaConstants.TYPE_OFFICIAL, 1);

				String type = DalmeliaConstants.TYPE_OFFICIAL;
				String act = DalmeliaConstants.TOAST_OFFICIAL;
				String title = "微密";
				// The state of the summary returned by saveNoticeCount is shown as the message
				// count.
				String content = summary.getState() + " 条官方消息";
				helper.showMessageNotification(type, act, title, content);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 提帖消息处理
	 * @param msgDetail 消息详情
	 */
	public void notifyTip(final ContactDetail msgDetail) {
		ProfileSettings prs = new ProfileSettings(context);
    	if (prs.isLouzhuReply()) {

    		// Same foreground rule as notifyFlower.
    		if(MessageHandler.isAppOnTop(context) && !MessageHandler.isKeyguardLocked(context)) {
    			MessageHandler.showToast(context, DalmeliaConstants.TOAST_TIP);
    			return;
    		}
    		
			NotificationHelper helper = new NotificationHelper(context);
			helper.saveNoticeCount(DalmeliaConstants.topicNotifyId, DalmeliaConstants.TYPE_TIP, 1);
			
    		String type = DalmeliaConstants.TYPE_TIP;
    		String act = DalmeliaConstants.TOAST_TIP;
    		String title = "微密";
    		String content = DalmeliaConstants.TOAST_TIP;
			
			helper.showMessageNotification(type, act, title, content);
		}
	}
}
