/*
 * Sends an image as a chat message in two stages inside computeValue. It first uploads the local
 * file through MediaUploader, and then, if both the full and thumbnail URLs came back, it renames
 * the local files after them and posts a MessageCodec JSON message through ChatApi. Upload
 * progress flows from ProgressHttpEntity through ProgressRelay to setProgress and the LoadingTask.
 * computeValue returns a status code, and onResult maps that code to a tip and a message status in
 * ChatActivity, whose messageList and draftText this task also writes.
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
import com.dalmelia.weimicreate.LoadingTask;
import com.dalmelia.weimicreate.MediaUtils;
import com.dalmelia.weimicreate.TaskCallback;

import java.io.File;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.json.JSONObject;

class ImageSendTask implements TaskCallback {
	private String localPath;
	private String thumbPath;
	private String originalPath;
	private long messageId;
	/**
	 * Byte count that ProgressRelay divides by. It starts at 1 and is set to the file length
	 * before the upload starts.
	 */
	long totalBytes = 1;
	private String url = "";
	private String thumbUrl = "";
	private LoadingTask progressListener;

	final ChatActivity chatActivity;

	ImageSendTask(ChatActivity chatActivity,
			String localPath, LoadingTask progressListener, long messageId,
			String originalPath, String thumbPath) {
		this.chatActivity = chatActivity;
		this.localPath = localPath;
		this.progressListener = progressListener;
		this.messageId = messageId;
		this.originalPath = originalPath;
		this.thumbPath = thumbPath;
	}

	/**
	 * 异步处理发送图片
	 */
	@Override
	public int computeValue(Activity activity) {
		
		// Stays 0 only while every step succeeds; each negative value marks where the send
		// stopped, and later stages run only while it is 0.
		int code = 0;
		String contentToSend = "";
		try {
			// 1上传图片
			File imageFile = new File(localPath);
			if (imageFile != null) {
				totalBytes = imageFile.length();
			}
			// As the multipart body is written, ProgressRelay turns the bytes sent into a
			// percentage and calls setProgress.
			ProgressHttpEntity entity = new ProgressHttpEntity(HttpMultipartMode.BROWSER_COMPATIBLE, new ProgressRelay(this));
			try {
				MediaUploader uploader = new MediaUploader(activity);
				JSONObject jsonObj = uploader.uploadImage(localPath, entity);
				if (jsonObj != null) {
					thumbUrl = jsonObj.getString("thumb");
					url = jsonObj.getString("url");
				}

				// A null response leaves both URLs as "", so it ends here with -4, as does a
				// response in which either URL is empty.
				if (thumbUrl.length() == 0 || url.length() == 0) {
					// 服务器端返回异常
					code = -4;
				}
			} catch (Exception e) {
				// An ApiException gives -1; any other failure here, including a JSONException from
				// a missing key, gives -3.
				if (e instanceof ApiException) {
					// 服务器端异常
					code = -1;
				} else {
					// 网络异常
					code = -3;
				}
			}
		} catch (Exception e) {
			// 其他异常
			e.printStackTrace();
			code = -2;
		}

		// Runs only after a successful upload. The original file is renamed to the file name taken
		// from url, and the list entry with messageId gets url. The search starts at the end and
		// stops at the first match.
		File fileOld = new File(originalPath);
		if (null != fileOld && code == 0) {
			String path = MediaUtils.getParentPath(originalPath);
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

		// The thumbnail is renamed after thumbUrl in the same way, but no list entry changes for
		// it.
		fileOld = new File(thumbPath);
		if (null != fileOld && code == 0) {
			String path = MediaUtils.getParentPath(thumbPath);
			path += "/";
			String newName = path + MediaUtils.getFileName(thumbUrl);
			fileOld.renameTo(new File(newName));
		}

		// Stage two runs only if the upload left code at 0; any upload error returns without
		// contacting ChatApi.
		if (code == 0) {
			// 2发送消息体
			Analytics.trackUser(MyApplication.getInstance(),chatActivity.myUidString);
			Analytics.trackEvent(MyApplication.getInstance(),"message");
			ChatApi chatApi = new ChatApi(activity);
			// A topicId of 0 selects the two-argument sendMessage; any other value is passed as
			// the topic.
			int topicId = Integer.valueOf(chatActivity.topicId);
			try {
				// 生成一条消息json数据
				MessagePayload messageJson = new MessagePayload();
				messageJson.content = url;
				messageJson.thumbUrl = thumbUrl;
				messageJson.type = MessageCodec.TYPE_IMAGE;
				// The string holds content, type 3 and thumburl keys; the same text is kept as
				// draftText and stored in the local record below.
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
					// Each listed ApiException code maps to its own negative result; other API
					// codes give -7 and non-API failures give -8.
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

			// A local record is written on success and also for -5 and -6, so that one message
			// shows right away; other failures write nothing.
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
	 * Called by ProgressRelay during the upload with a percentage from 0 to 100.
	 */
	void setProgress(int progress) {
		progressListener.reportProgress(progress);
	}

	/**
	 * 发送完成
	 */
	@Override
	public void onResult(int result, Activity activity) {
		// Nothing happens once the activity is destroyed. Codes -5, -6, -10, -11, -12 and -13 show
		// a tip or dialog but still set status 2 with 100, the same as success. Every other code,
		// such as -4 or -8, sets status 3 with 0.
		if (!chatActivity.destroyed) {
			if (result == 0) {
				// 显示发送成功
				chatActivity.updateMessageProgress(messageId, 2, 100);
			} else if (result == -5) {
				chatActivity.addTipMessage("您已被拉黑，对方已经拒绝接收你的消息");
				chatActivity.updateMessageProgress(messageId, 2, 100);
			} else if (result == -6) {
				chatActivity
						.addTipMessage("对方有点懒，还没升级到支持密聊功能的版本\n过几天再来联系Ta吧");
				chatActivity.updateMessageProgress(messageId, 2, 100);
			} else if (result == -10) {
				chatActivity
						.addTipMessage("微密官方：多名密友举报您发送违规内容\n密聊功能暂被停用3天，请耐心等待官方审核！");
				chatActivity.updateMessageProgress(messageId, 2, 100);
			} else if (result == -11) {
				chatActivity
						.addTipMessage("微密官方：多名密友举报您发送违规内容\n密聊功能已被永久禁用！");
				chatActivity.updateMessageProgress(messageId, 2, 100);
			} else if (result == -13) {
				chatActivity.addTipMessage("微密官方：您已经被永久封禁！");
				chatActivity.updateMessageProgress(messageId, 2, 100);
			} else if (result == -12) {
				chatActivity.showPeerSecretModeDialog();
				chatActivity.updateMessageProgress(messageId, 2, 100);
			} else {
				// 设置消息显示最终发送失败
				chatActivity.updateMessageProgress(messageId, 3, 0);
			}

		}
	}

	@Override
	public void onProgress(int progress, Activity activity) {
		// Once the activity is destroyed, progress is also ignored; otherwise status 1 carries the
		// current percentage.
		if (!chatActivity.destroyed) {
			// 显示正在发送进度
			chatActivity.updateMessageProgress(messageId, 1, progress);
		}
	}
}
