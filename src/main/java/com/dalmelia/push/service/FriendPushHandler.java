/*
 * Applies friend pushes to local state and alerts the user. handleFriendPush parses the push JSON
 * into a FriendInfo and routes it by message type to request, accept or remove handling. Each path
 * updates ApplyDao, FriendDao or ApplyPrefs and broadcasts the change through FriendBroadcasts.
 * Requests and responses also show a notification when the app is hidden or locked, or a toast
 * otherwise. The stores are bound to the user number read once in the constructor, so an instance
 * stays tied to that user.
 */
package com.dalmelia.push.service;

import android.content.Context;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.UserApi;
import com.dalmelia.channel.StringFormatUtil;
import com.dalmelia.miyou.main.ApplyDao;
import com.dalmelia.miyou.main.ApplyPrefs;
import com.dalmelia.miyou.main.FriendBroadcasts;
import com.dalmelia.miyou.main.FriendDao;
import com.dalmelia.miyou.main.FriendInfo;
import com.dalmelia.message.SyncMessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendPushHandler {

	private Context context = null;
	private ApplyDao friendStore = null;
	private FriendDao friendGroupStore = null;
	private UserApi userInfo = null;
	private ApplyPrefs friendPrefs = null;

	/**
	 * Integer.parseInt throws NumberFormatException if the user number is not numeric, so
	 * construction fails before any push is handled.
	 */
	public FriendPushHandler(Context context) {
		this.context = context;
		this.userInfo = new UserApi(this.context);
		this.friendStore = new ApplyDao(Integer.parseInt(userInfo
				.getUserNumber()), this.context);
		this.friendGroupStore = new FriendDao(Integer.parseInt(userInfo
				.getUserNumber()), this.context);
		this.friendPrefs = new ApplyPrefs(this.context,
				this.userInfo.getUserNumber());
	}

	/**
	 * Only senderid is required. sendername, mid, icon and result are copied when present into
	 * nickName, remark, iconUrl and source, and the raw content is kept in note. Bad JSON or a
	 * missing senderid gives null.
	 */
	private FriendInfo parseFriendRequest(SyncMessageInfo message) {
		FriendInfo info = new FriendInfo();
		try {
			JSONObject contentJson = new JSONObject(message.getContent());
			info.uid = contentJson.getInt("senderid");
			if (contentJson.has("sendername")) {
				info.nickName = contentJson.getString("sendername");
			}
			if (contentJson.has("mid")) {
				info.remark = contentJson.getString("mid");
			}
			if (contentJson.has("icon")) {
				info.iconUrl = contentJson.getString("icon");
			}
			if (contentJson.has("result")) {
				info.source = contentJson.getString("result");
			}
			info.note = message.getContent();
		} catch (JSONException e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}

	/**
	 * Null parse results and types other than the three handled ones are dropped.
	 */
	public void handleFriendPush(SyncMessageInfo message) {
		FriendInfo info = parseFriendRequest(message);
		if (info != null) {
			if (message.getType().equals(DalmeliaConstants.TYPE_FRIEND_REQUEST)) {
				handleFriendRequest(info);
			} else if (message.getType().equals(DalmeliaConstants.TYPE_FRIEND_ACCEPT)) {
				handleFriendResponse(info);
			} else if (message.getType().equals(DalmeliaConstants.TYPE_FRIEND_REMOVE)) {
				handleFriendRemoved(info);
			}
		}
	}

	public void handleFriendRequest(FriendInfo info) {
		// Runs only when saveApply returns true; the pending apply count is then incremented, so 2
		// becomes 3.
		if (friendStore.saveApply(info)) {
			friendPrefs.setApplyHandler(false);
			int num = friendPrefs.getApplyNumber();
			num += 1;
			friendPrefs.setApplyNumber(num);
			FriendBroadcasts.broadcastApplyJoinMe(context, info.uid);
			if (!MessageHandler.isAppOnTop(context)
					|| MessageHandler.isKeyguardLocked(context)) {
				NotificationHelper nhUtils = new NotificationHelper(context);
				nhUtils.saveNoticeCount(DalmeliaConstants.friendNotifyId,
						DalmeliaConstants.friendApplyTag, 1);
				nhUtils.showFriendNotification(DalmeliaConstants.friendApplyTag,
						"有新的好友添加请求", "微密", "有新的好友添加请求");
			} else {
				MessageHandler.showToast(context, "有新的好友添加请求");
			}
		}
	}

	public void handleFriendResponse(FriendInfo info) {
		// Source must be exactly Y or N; anything else, including empty, is ignored.
		if (!StringFormatUtil.isEmpty(info.source)) {
			if (info.source.equals("Y") || info.source.equals("N")) {
				if (info.source.equals("Y")) {
					friendGroupStore.saveFriendInfo(info);
					FriendBroadcasts.broadcastAgreeMyApply(context, info.uid);
				} else {
					// A rejection for someone already a friend is dropped with no status change or
					// alert.
					if (friendGroupStore.isFriend(info.uid)) {
						return;
					} else {
						friendGroupStore.updateStatus(info.uid, 4);
						FriendBroadcasts.broadcastRejectMyApply(context, info.uid);
					}
				}
				if (!MessageHandler.isAppOnTop(context)
						|| MessageHandler.isKeyguardLocked(context)) {
					NotificationHelper nhUtils = new NotificationHelper(
							context);
					nhUtils.saveNoticeCount(DalmeliaConstants.friendNotifyId,
							DalmeliaConstants.friendReplyTag, 1);
					String title = "";
					String content = "";
					if (info.source.equals("Y")) {
						title = info.uid + "同意你的好友请求";
						content = info.uid + "同意你的好友请求";
					} else {
						title = info.uid + "拒绝你的好友请求";
						content = info.uid + "拒绝你的好友请求";
					}
					nhUtils.showFriendNotification(DalmeliaConstants.friendReplyTag,
							title, "微密", content);
				} else {
					if (info.source.equals("Y")) {
						MessageHandler.showToast(context, info.uid + "同意你的好友请求");
					} else {
						MessageHandler.showToast(context, info.uid + "拒绝你的好友请求");
					}
				}
			}
		}
	}

	public void handleFriendRemoved(FriendInfo info) {
		// uid 0 is skipped; since senderid is required, that happens only when the push itself
		// sends 0.
		if (info.uid != 0) {
			friendGroupStore.updateStatus(info.uid, 3);
			FriendBroadcasts.broadcastOtherDeleteMe(context, info.uid);
		}
	}
}
