/*
 * Sends one secret-chat message to a friend and settles its local state from the server reply.
 * computeValue calls ChatApi.sendMessage, records the server time, and maps the outcome to a state
 * code. The codes are 1 for success, -1 for an exception that is not an ApiException, -2, -3 and
 * -5 to -8 for specific ApiException codes, and -4 for any other ApiException. onResult turns that
 * code into an updateMessageRead call, a chat status update through ApiFacade, and a tip message
 * or dialog in the chat.
 */
package com.dalmelia.chat;

import android.app.Activity;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.ApiFacade;
import com.dalmelia.api.ChatApi;
import com.dalmelia.api.ChatResult;
import com.dalmelia.weimicreate.TaskCallback;

class SecretChatSendTask implements TaskCallback {
	
	final ChatActivity chatActivity;
	
	private String friendId;
	private String sessionKey;
	private int mode;
	private long messageId;
	/**
	 * The server time multiplied by 1000, filled in on success and on ApiException. It stays 0
	 * after any other exception, and 0 suppresses the status update in onResult.
	 */
	private long serverTime;
	
	public SecretChatSendTask(ChatActivity chatActivity, String friendId, String sessionKey, int mode, long messageId) {
		this.chatActivity = chatActivity;
		this.friendId = friendId;
		this.sessionKey = sessionKey;
		this.mode = mode;
		this.messageId = messageId;
	}

	@Override
	public int computeValue(Activity activity) {

		ChatApi chatApi = new ChatApi(activity);
		ChatResult r = null;
		
		try {
			// Mode 0 uses the two-argument sendMessage; any other value is passed through as the
			// third argument.
			if (mode == 0) {
				r = chatApi.sendMessage(sessionKey, friendId);
			} else {
				r = chatApi.sendMessage(sessionKey, friendId, mode);
			}
		} catch (Exception e) {
			
			if (e instanceof ApiException) {
				
				// Read before the error code is checked, so every ApiException outcome, not only
				// success, can still stamp the message with the server time.
				serverTime = chatApi.getServerTime();
				serverTime *= 1000;
				
				if (((ApiException) e).getCode() == com.dalmelia.DalmeliaConstants.ERR_BLACKLISTED) {
					return -2;
				} else if (((ApiException) e).getCode() == com.dalmelia.DalmeliaConstants.ERR_PEER_VERSION_TOO_OLD) {
					return -3;
				} else if (((ApiException) e).getCode() == com.dalmelia.DalmeliaConstants.ERR_CHAT_SUSPENDED) {
					return -5;
				} else if (((ApiException) e).getCode() == com.dalmelia.DalmeliaConstants.ERR_CHAT_DISABLED) {
					return -6;
				} else if (((ApiException) e).getCode() == com.dalmelia.DalmeliaConstants.ERR_NO_FLOWER) {
					return -7;
				} else if (((ApiException) e).getCode() == com.dalmelia.DalmeliaConstants.ERR_ACCOUNT_BANNED) {
					return -8;
				}
				return -4;
			}
			
			return -1;
		}
		
		serverTime = chatApi.getServerTime();
		serverTime *= 1000;
		
		return 1;
	}

	@Override
	public void onResult(int state, Activity activity) {
		if (chatActivity.destroyed) return;
		if (state == -1) {
			// Only -1 passes false; every other state computeValue can return passes true, even
			// when the server refused the message.
			chatActivity.updateMessageRead(messageId, false);
		} else if (state == 1) {
			if (serverTime != 0) {
				ApiFacade apiFacade = new ApiFacade(activity);
				// Status 101 with the scaled server time is written whenever serverTime is
				// nonzero; each refusal branch below repeats the same call.
				apiFacade.updateChatStatus(activity, messageId, 101, serverTime);
			}
			
			chatActivity.updateMessageRead(messageId, true);
		} else if (state == -2) {
			chatActivity.updateMessageRead(messageId, true);
			if (serverTime != 0) {
				ApiFacade apiFacade = new ApiFacade(activity);
				apiFacade.updateChatStatus(activity, messageId, 101, serverTime);
			}
			
			chatActivity.addTipMessage("您已被拉黑，对方已经拒绝接收你的消息");
		} else if (state == -3) {
			chatActivity.updateMessageRead(messageId, true);
			if (serverTime != 0) {
				ApiFacade apiFacade = new ApiFacade(activity);
				apiFacade.updateChatStatus(activity, messageId, 101, serverTime);
			}
			
			chatActivity.addTipMessage("对方有点懒，还没升级到支持密聊功能的版本\n过几天再来联系Ta吧");
		} else if (state == -5) {
			chatActivity.updateMessageRead(messageId, true);
			if (serverTime != 0) {
				ApiFacade apiFacade = new ApiFacade(activity);
				apiFacade.updateChatStatus(activity, messageId, 101, serverTime);
			}
			
			chatActivity.addTipMessage("微密官方：多名密友举报您发送违规内容\n密聊功能暂被停用3天，请耐心等待官方审核！");
		} else if (state == -6) { // 被永久禁用密聊功能
			chatActivity.updateMessageRead(messageId, true);
			if (serverTime != 0) {
				ApiFacade apiFacade = new ApiFacade(activity);
				apiFacade.updateChatStatus(activity, messageId, 101, serverTime);
			}
			
			chatActivity.addTipMessage("微密官方：多名密友举报您发送违规内容\n密聊功能已被永久禁用！");
		} else if (state == -7) {
			chatActivity.updateMessageRead(messageId, true);
			if (serverTime != 0) {
				ApiFacade apiFacade = new ApiFacade(activity);
				apiFacade.updateChatStatus(activity, messageId, 101, serverTime);
			}
			
			// For this code a dialog replaces the text tip used by the other refusal branches.
			chatActivity.showPeerSecretModeDialog();
		} else if (state == -8) {
			chatActivity.updateMessageRead(messageId, true);
			if (serverTime != 0) {
				ApiFacade apiFacade = new ApiFacade(activity);
				apiFacade.updateChatStatus(activity, messageId, 101, serverTime);
			}
			
			chatActivity.addTipMessage("微密官方：您已经被永久封禁！");
		} else if (state == -4) {
			// The generic API error stamps the status and marks the message but adds no tip.
			if (serverTime != 0) {
				ApiFacade apiFacade = new ApiFacade(activity);
				apiFacade.updateChatStatus(activity, messageId, 101, serverTime);
			}
			chatActivity.updateMessageRead(messageId, true);
		}
	}

	@Override
	public void onProgress(int value, Activity activity) {
		if (chatActivity.destroyed) return;
	}
}
