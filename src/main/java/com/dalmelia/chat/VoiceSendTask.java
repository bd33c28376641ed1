/*
 * Sends a recorded voice file as a chat message. computeValue waits 1.5 seconds, uploads the audio
 * through MediaUploader, renames the local file after the returned URL and updates the matching
 * messageList entry. Then, only if code is still 0, it posts a voice-type JSON message through
 * ChatApi. It uses the same result codes as ImageSendTask but reports no progress, and onResult
 * sets a status and logs a success or failure analytics event.
 */
package com.dalmelia.chat;

import android.app.Activity;

import com.tracking.analytics.Analytics;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.ApiException;
import com.dalmelia.api.ApiFacade;
import com.dalmelia.api.ChatApi;
import com.dalmelia.api.MediaUploader;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.message.MessageRecord;
import com.dalmelia.weimicreate.MediaUtils;
import com.dalmelia.weimicreate.TaskCallback;

import java.io.File;

import org.json.JSONObject;

/**
 * 声音发送异步过程
 * 
 */
class VoiceSendTask implements TaskCallback {
	private String localPath;
	private long messageId;
	private String url = "";

	final ChatActivity chatActivity;

	VoiceSendTask(ChatActivity chatActivity, String localPath, long messageId) {
		this.chatActivity = chatActivity;
		this.localPath = localPath;
		this.messageId = messageId;
	}

	/**
	 * 异步处理发送语音
	 */
	@Override
	public int computeValue(Activity activity) {
		// Stays 0 until a step fails; only 0 lets the message be sent.
		int code = 0;
		String contentToSend = "";
		// 1访问签名
		try {
			MediaUploader uploader = new MediaUploader(activity);
			
			// 延迟1.5秒后再请求
			Thread.sleep(1500);

			JSONObject jsonObj = uploader.uploadAudio(localPath);
			if (jsonObj != null) {
				url = jsonObj.getString("url");
			}

			if (url == null || url.length() == 0) {
				// 服务器端返回异常
				code = -4;
			}
		} catch (Throwable e) {
			// 失败时使用占位地址
			url = "http://media.example/" + System.currentTimeMillis() + ".amr";
			code = -2;
		}

		// Unlike in ImageSendTask, this rename and list update run whatever the code, so after a
		// thrown failure the entry's content holds the url built above.
		File fileOld = new File(localPath);
		if (null != fileOld) {
			String path = MediaUtils.getParentPath(localPath);
			path += "/";
			String newName = path + MediaUtils.getFileName(url);
			fileOld.renameTo(new File(newName));
			// 更新消息列表的路径
			for (int i = chatActivity.messageList.size() - 1; i >= 0; i--) {
				if (chatActivity.messageList.get(i).id == messageId) {
					chatActivity.messageList.get(i).content = url;
					break;
				}
			}
		}

		// Reached only with code 0. The JSON has content and type 4 but no thumburl key, because
		// thumbUrl stays null.
		if (code == 0) {
			// 2发送消息体
			Analytics.trackUser(MyApplication.getInstance(),chatActivity.myUidString);
			Analytics.trackEvent(MyApplication.getInstance(),"message");
			ChatApi chatApi = new ChatApi(activity);
			int topicId = Integer.valueOf(chatActivity.topicId);
			try {
				// 生成一条消息json数据
				MessagePayload messageJson = new MessagePayload();
				messageJson.content = url;
				messageJson.type = MessageCodec.TYPE_VOICE;
				contentToSend = MessageCodec.serializeMessage(messageJson);
				// 存放到草稿中
				chatActivity.draftText = contentToSend;

				if (topicId == 0) {
					chatApi.sendMessage(chatActivity.peerUid, contentToSend);
				} else {
					chatApi.sendMessage(chatActivity.peerUid, contentToSend,
							topicId);
				}
			} catch (Exception exception) {
				// 发生异常
				if (exception instanceof ApiException) {
					// The same code mapping as for images: listed ApiException codes get their own
					// values, other API codes -7, non-API failures -8.
					if (((ApiException) exception).getCode() == DalmeliaConstants.ERROR_BLOCKED) {
						// 被对方拉黑
						code = -5;
					} else if (((ApiException) exception).getCode() == DalmeliaConstants.ERROR_PEER_OUTDATED) {
						// 对方未升级
						code = -6;
					} else if (((ApiException) exception).getCode() == DalmeliaConstants.ERROR_SUSPENDED) {
						// 3天停用
						code = -10;
					} else if (((ApiException) exception).getCode() == DalmeliaConstants.ERROR_CHAT_DISABLED) {
						// 永久停用
						code = -11;
					} else if (((ApiException) exception).getCode() == DalmeliaConstants.ERROR_NO_FLOWERS) {
						// 发送鲜花不足
						code = -12;
					} else if (((ApiException) exception).getCode() == DalmeliaConstants.ERROR_PERMANENTLY_BANNED) {
						// 永封
						code = -13;
					} else {
						// 服务器端异常
						code = -7;
					}
				} else {
					// 网络异常
					code = -8;
				}
			}

			// A local record is written for 0, -5 and -6 only.
			if (code == 0 || code == -5 || code == -6) {
				// 发送消息或者被拉黑需要即时显示一条
				long sendTime = chatApi.getServerTime() * 1000L;
				ApiFacade apiFacade = new ApiFacade(activity);
				MessageRecord message = new MessageRecord();
				message.setAddTime(sendTime);
				message.setModTime(sendTime);
				message.setContent(contentToSend);
				message.setCount(1);
				message.setType(Integer.valueOf(chatActivity.peerUid));
				message.setStatus(101);
				apiFacade.insertMessage(activity, message);
			}
		}
		return code;
	}

	/**
	 * Voice sends report no progress, so this does nothing.
	 */
	@Override
	public void onProgress(int progress, Activity activity) {
	}

	/**
	 * 发送完成
	 */
	@Override
	public void onResult(int result, Activity activity) {
		// Codes with a tip or dialog still end in status 2, like success; all other codes end in
		// status 3. Any non-zero code also logs voicesendfail, while success logs voicesendsucc.
		if (!chatActivity.destroyed) {
			if (result == 0) {
				// 显示发送成功
				chatActivity.updateMessageStatus(messageId, 2);
				Analytics.trackUser(chatActivity, chatActivity.myUidString);
				Analytics.trackLabeledEvent(chatActivity, "voicesendsucc", chatActivity.peerUid);
			} else if (result == -5) {
				chatActivity.addTipMessage("您已被拉黑，对方已经拒绝接收你的消息");
				chatActivity.updateMessageStatus(messageId, 2);
			} else if (result == -6) {
				chatActivity
						.addTipMessage("对方有点懒，还没升级到支持密聊功能的版本\n过几天再来联系Ta吧");
				chatActivity.updateMessageStatus(messageId, 2);
			} else if (result == -10) {
				chatActivity
						.addTipMessage("微密官方：多名密友举报您发送违规内容\n密聊功能暂被停用3天，请耐心等待官方审核！");
				chatActivity.updateMessageStatus(messageId, 2);
			} else if (result == -11) {
				chatActivity
						.addTipMessage("微密官方：多名密友举报您发送违规内容\n密聊功能已被永久禁用！");
				chatActivity.updateMessageStatus(messageId, 2);
			} else if (result == -13) {
				chatActivity.addTipMessage("微密官方：您已经被永久封禁！");
				chatActivity.updateMessageStatus(messageId, 2);
			} else if (result == -12) {
				chatActivity.showPeerSecretModeDialog();
				chatActivity.updateMessageStatus(messageId, 2);
			} else {
				// 设置消息显示最终发送失败
				chatActivity.updateMessageStatus(messageId, 3);
			}

			if (result != 0) {
				Analytics.trackUser(chatActivity, chatActivity.myUidString);
				Analytics.trackLabeledEvent(chatActivity, "voicesendfail", chatActivity.peerUid);
			}
		}
	}
}
