/*
 * Builds, shows and cancels status-bar notifications and keeps per-sender counters in NotifyDao.
 * Callers call saveNoticeCount first to get the running count for a sender and tag, then one of
 * the show methods. The cancel methods delete those counter rows and remove the notifications with
 * the same tag and id. A notification is keyed by tag plus id, so a later notify with the same
 * pair replaces the earlier one. Sound and vibration follow ProfileSettings in the chat, reply and
 * message variants; the topic and friend variants set only lights.
 */
package com.dalmelia.push.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalmelia.CoverActivity;
import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.UserApi;
import com.dalmelia.db.NotifyDao;
import com.dalmelia.miyou.main.ActivityNewFriends;
import com.dalmelia.message.MessageSummary;
import com.dalmelia.newreplyinfo.ActivityReplyinfoNew;
import com.dalmelia.newreplyinfo.ActivityReplyinfoNewVideo;
import com.dalmelia.specialdetail.ActivitySpecialDetailNew;
import com.dalmelia.topic.message.TopicMessageActivity;

import java.util.Random;

import org.json.JSONObject;

public class NotificationHelper {
	public NotificationManager notificationManager = null;

	private Context context = null;

	public NotificationHelper(Context content) {
		context = content;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}


	/**
	 * Upserts a counter row keyed by tag and sender id. A new row stores the id as kind, the tag
	 * as nickname and increased as state. An existing row adds increased to its state, so 2 plus 1
	 * gives 3. It returns the stored object with the cumulative state, which callers put in the
	 * notification title.
	 */
	public MessageSummary saveNoticeCount(int sendId, String type,
			int increased) {

		UserApi dalmeliaApi = new UserApi(context);
		int userId = Integer.valueOf(dalmeliaApi.getUserNumber());

		MessageSummary nqr = new MessageSummary();
		NotifyDao dbManager = new NotifyDao(userId, context);

		MessageSummary record = dbManager.findByRelateAndTag(type, sendId);
		if (record == null) {
			nqr.setKind(sendId);
			nqr.setNickname(type);
			nqr.setState(increased);
			long id = dbManager.insertNotify(nqr);
			nqr.setSourceId(id);
		} else {
			record.setState(record.getState() + increased);
			dbManager.updateNotify(record.getSourceId(), record);
		}
		if (record != null) {
			return record;
		} else {
			return nqr;
		}
	}

	/**
	 * Counter rows go first, then the three friend notifications that share friendNotifyId, each
	 * told apart by its tag.
	 */
	public void cancelFriendNotifications() {
		clearReplyRecord(DalmeliaConstants.friendNotifyId,
				DalmeliaConstants.friendApplyTag);
		clearReplyRecord(DalmeliaConstants.friendNotifyId,
				DalmeliaConstants.friendReplyTag);
		clearReplyRecord(DalmeliaConstants.friendNotifyId,
				DalmeliaConstants.friendDeleteTag);

		notificationManager.cancel(DalmeliaConstants.friendApplyTag,
				DalmeliaConstants.friendNotifyId);
		notificationManager.cancel(DalmeliaConstants.friendReplyTag,
				DalmeliaConstants.friendNotifyId);
		notificationManager.cancel(DalmeliaConstants.friendDeleteTag,
				DalmeliaConstants.friendNotifyId);
	}

	/**
	 * Deletes the counter row for this sender and tag, so the next saveNoticeCount starts again
	 * from the increment.
	 */
	public void clearReplyRecord(int sendId, String type) {
		UserApi dalmeliaApi = new UserApi(context);
		int userId = Integer.valueOf(dalmeliaApi.getUserNumber());
		NotifyDao dbManager = new NotifyDao(userId, context);
		dbManager.deleteByRelateAndTag(sendId, type);
	}

	/**
	 * recordId is the sender id. It serves as the notification id under chatNoticeTag, so each
	 * sender gets one replaceable notification. It is also the PendingIntent request code, so each
	 * sender's tap intent stays distinct while FLAG_UPDATE_CURRENT refreshes its extras.
	 */
	public void showNotification(int recordId, String title, String content) {
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = DalmeliaConstants.chatTickerText;
		notification.when = System.currentTimeMillis();
		// Lights and auto-cancel are set, so a tap dismisses the notification.
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		ProfileSettings settings = new ProfileSettings(this.context);
		// The bell uses the bundled miyou_notice raw resource rather than the system default
		// sound.
		if (settings.isBell()) {
			notification.sound = Uri.parse("android.resource://"
					+ context.getPackageName() + "/" + R.raw.miyou_notice);
		}

		if (settings.isVibrate()) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}

		Intent notificationIntent = new Intent(context, CoverActivity.class);
		notificationIntent.putExtra("tag", DalmeliaConstants.chatNoticeTag);
		notificationIntent.putExtra("id", recordId);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				recordId, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this.context, title, content,
				contentIntent);
		notificationManager.notify(DalmeliaConstants.chatNoticeTag, recordId,
				notification);
	}

	/**
	 * Clears the counter row and the notification for the same tag and id, so the next message
	 * starts the count again.
	 */
	public void cancelNotificationById(String tag, int id) {
		clearReplyRecord(id, tag);
		notificationManager.cancel(tag, id);
	}

	/**
	 * A tap opens a detail screen for senderId. The special tag opens the special detail screen.
	 * Hot and near open the video reply screen when unreadData has topictype 3, or the plain one
	 * otherwise, with an extra saying which list the tap came from.
	 */
	public void showReplyNotification(String tag, int senderId,
			String ticker, String title, String content, String unreadData) {
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = ticker;
		notification.when = System.currentTimeMillis();
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// dispatch the video & text
		boolean video = false;
		// Absent or unparseable unreadData is treated as non-video.
		try {
			JSONObject json = new JSONObject(unreadData);
			if (json.has("topictype")) {
				video = json.getInt("topictype") == 3;
			}
		} catch (Exception e) {
			video = false;
		}

		ProfileSettings settings = new ProfileSettings(this.context);
		if (settings.isBell()) {
			notification.sound = Uri.parse("android.resource://"
					+ context.getPackageName() + "/" + R.raw.miyou_notice);
		}

		if (settings.isVibrate()) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}

		if (tag.equals(DalmeliaConstants.specialReplyTag)) {
			Intent notificationIntent = new Intent(context,
					ActivitySpecialDetailNew.class);
			notificationIntent.putExtra("replyinfo_pid", senderId);
			notificationIntent.putExtra("replyinfo_from_hot", true);
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					senderId, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(this.context, title, content,
					contentIntent);
		} else {

			Intent notificationIntent = null;
			if (tag.equals(DalmeliaConstants.hotReplyTag)) {
				if (video) {
					notificationIntent = new Intent(context,
							ActivityReplyinfoNewVideo.class);
					notificationIntent.putExtra("replyinfo_pid", senderId);
					notificationIntent.putExtra("replyinfo_from_hot", true);
				} else {
					notificationIntent = new Intent(context,
							ActivityReplyinfoNew.class);
					notificationIntent.putExtra("replyinfo_pid", senderId);
					notificationIntent.putExtra("replyinfo_from_hot", true);
				}
			}

			if (tag.equals(DalmeliaConstants.nearReplyTag)) {
				if (video) {
					notificationIntent = new Intent(context,
							ActivityReplyinfoNewVideo.class);
					notificationIntent.putExtra("replyinfo_pid", senderId);
					notificationIntent.putExtra("replyinfo_from_near", true);
				} else {
					notificationIntent = new Intent(context,
							ActivityReplyinfoNew.class);
					notificationIntent.putExtra("replyinfo_pid", senderId);
					notificationIntent.putExtra("replyinfo_from_near", true);
				}
			}

			PendingIntent contentIntent = PendingIntent.getActivity(context,
					senderId, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(this.context, title, content,
					contentIntent);
		}
		// Tag plus senderId identifies the notification, so a newer reply for the same item
		// replaces the older one.
		notificationManager.notify(tag, senderId, notification);
	}

	/**
	 * Same pattern as cancelFriendNotifications, for the five topic tags under topicNotifyId.
	 */
	public void cancelTopicNotifications() {
		clearReplyRecord(DalmeliaConstants.topicNotifyId,
				DalmeliaConstants.topicMessageTag);
		clearReplyRecord(DalmeliaConstants.topicNotifyId,
				DalmeliaConstants.topicCommentTag);
		clearReplyRecord(DalmeliaConstants.topicNotifyId,
				DalmeliaConstants.topicPraiseTag);
		clearReplyRecord(DalmeliaConstants.topicNotifyId,
				DalmeliaConstants.topicMentionTag);
		clearReplyRecord(DalmeliaConstants.topicNotifyId,
				DalmeliaConstants.topicSystemTag);

		notificationManager.cancel(DalmeliaConstants.topicMessageTag,
				DalmeliaConstants.topicNotifyId);
		notificationManager.cancel(DalmeliaConstants.topicCommentTag,
				DalmeliaConstants.topicNotifyId);
		notificationManager.cancel(DalmeliaConstants.topicPraiseTag,
				DalmeliaConstants.topicNotifyId);
		notificationManager.cancel(DalmeliaConstants.topicMentionTag,
				DalmeliaConstants.topicNotifyId);
		notificationManager.cancel(DalmeliaConstants.topicSystemTag,
				DalmeliaConstants.topicNotifyId);
	}

	/**
	 * All topic tags share topicNotifyId, so the tag alone separates them; the random request code
	 * keeps each PendingIntent distinct instead of reusing a prior one.
	 */
	public void showTopicNotification(String tag, String ticker, String title,
			String content) {
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = ticker;
		notification.when = System.currentTimeMillis();
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		Random random = new Random();
		Intent intent = new Intent(context, TopicMessageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				random.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this.context, title, content,
				contentIntent);
		notificationManager.notify(tag, DalmeliaConstants.topicNotifyId,
				notification);
	}

	/**
	 * Same as showTopicNotification, but the bell and vibrate settings are applied.
	 */
	public void showMessageNotification(String tag, String ticker,
			String title, String content) {
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = ticker;
		notification.when = System.currentTimeMillis();
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		ProfileSettings settings = new ProfileSettings(this.context);
		if (settings.isBell()) {
			notification.sound = Uri.parse("android.resource://"
					+ context.getPackageName() + "/" + R.raw.miyou_notice);
		}

		if (settings.isVibrate()) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}

		Random random = new Random();
		Intent intent = new Intent(context, TopicMessageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				random.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this.context, title, content,
				contentIntent);
		notificationManager.notify(tag, DalmeliaConstants.topicNotifyId,
				notification);

	}

	/**
	 * Deletes every counter row for the current user before cancelling all of the app's
	 * notifications. cancelAllNotifications only cancels, leaving counters to keep growing from
	 * their old values.
	 */
	public void clearAllNotifications() {
		clearNotificationRecords();
		notificationManager.cancelAll();
	}

	/**
	 * Opens the new-friends screen; the id is always friendNotifyId, so there is at most one
	 * notification per friend tag.
	 */
	public void showFriendNotification(String tag, String ticker,
			String title, String content) {
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = ticker;
		notification.when = System.currentTimeMillis();
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		Random random = new Random();
		Intent intent = new Intent(context, ActivityNewFriends.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				random.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this.context, title, content,
				contentIntent);
		notificationManager.notify(tag, DalmeliaConstants.friendNotifyId,
				notification);
	}

	public void cancelAllNotifications() {
		notificationManager.cancelAll();
	}

	/**
	 * Deletes all counter rows for the current user; notifications already shown stay visible.
	 */
	public void clearNotificationRecords() {
		UserApi dalmeliaApi = new UserApi(context);
		int userId = Integer.valueOf(dalmeliaApi.getUserNumber());
		NotifyDao dbManager = new NotifyDao(userId, context);
		dbManager.deleteAll();
	}

}
