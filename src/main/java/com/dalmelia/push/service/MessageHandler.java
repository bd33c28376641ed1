/*
 * Turns push payloads into app actions. onMessageReceived parses a JSON string into a
 * SyncMessageInfo, reports receipt and delivery delay to Analytics, and passes the message to
 * processMessage only while the user is logged in; SyncService calls processMessage directly for
 * synced messages. processMessage drops duplicates by comparing sync ids with the user's
 * SyncMessageDao, stores the message, then hands it to the chat, notifier, friend or notice
 * handler for its type, or broadcasts a topic deletion. Static helpers read system state
 * (foreground task, lock screen, network) and post toasts to the main thread.
 */
package com.dalmelia.push.service;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tracking.analytics.Analytics;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.ApiFacade;
import com.dalmelia.api.UserApi;
import com.dalmelia.db.SyncMessageDao;
import com.dalmelia.message.SyncMessageInfo;
import com.dalmelia.timecache.TimeAdjustStore;

import org.json.JSONObject;

/**
 * 消息处理函数，完成各种消息的处理
 */
public class MessageHandler {
	private static final String TAG = null;
	private Context context = null;
	public MessageHandler(Context context) {
		this.context = context;
	}
	
	
	/**
	 * Posting to the main looper lets callers on any thread show a toast, since Toast needs a
	 * looper thread.
	 */
	public static void showToast(Context context, String message) {
		new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, message));
	}

	/**
	 * Only the most recent task is checked. The result is true when its top activity belongs to
	 * this app's package and it has at least one running activity.
	 */
	public static boolean isAppOnTop(Context context) {
		String packageName = context.getPackageName();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if(manager==null){
			return false;
		}
		return 	manager.getRunningTasks(1).get(0).topActivity.getPackageName()
				.equals(packageName) && manager.getRunningTasks(1).get(0).numRunning>=1;
	}

	/**
	 * True only when com.dalmelia.chat.ChatActivity is the top activity of the most recent task.
	 */
	public static boolean isChatOpen(Context context) {
		context.getPackageName();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if(manager==null){
			return false;
		}
		return 	manager.getRunningTasks(1).get(0).topActivity.getClassName()
				.equals("com.dalmelia.chat.ChatActivity");
	}

	/**
	 * True while the lock screen is showing and restricting input.
	 */
	public static boolean isKeyguardLocked(Context context){
		KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		return km.inKeyguardRestrictedInputMode( );
	}


	/**
	 * Returns true as soon as any network listed by getAllNetworkInfo is CONNECTED. A null manager
	 * or a null list counts as no network.
	 */
	public static Boolean isNetworkAvailable(Context context) {  
        ConnectivityManager connectivity = (ConnectivityManager) context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        if (connectivity != null) {  
            NetworkInfo[] info = connectivity.getAllNetworkInfo();  
            if (info != null) {  
                for (int i = 0; i < info.length; i++) {  
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {  
                    	Log.v(TAG, "network is available");
                        return true;  
                    }  
                }  
            }  
        }
        Log.v(TAG, "network is not available");
        return false;  
    }
	
	
	public void processMessage(SyncMessageInfo syncMessageInfo, boolean shouldInsert) {
		UserApi userApi = new UserApi(context);
		// Integer.valueOf throws NumberFormatException if the stored user number is not numeric,
		// and that happens before the null check below.
		int uid = Integer.valueOf(userApi.getUserNumber());
		SyncMessageDao syncMessageDao = new SyncMessageDao(uid, context);
		
		if(syncMessageInfo==null) {
			Log.d(TAG, " syncMessageInfo is null");
			return;
		}
		// Any positive sync id at or below the highest stored one is a duplicate. For example,
		// with a maximum of 120, ids 1 to 120 are dropped and 121 is accepted.
		long maxSyncId = syncMessageDao.getMaxSyncId();
		if(syncMessageInfo.getSyncId()>0 && syncMessageInfo.getSyncId()<=maxSyncId) {
			Analytics.setUserId(context, String.valueOf(uid));
			Analytics.reportEventValue(context, "message_duplicate", String.valueOf(syncMessageInfo.getTraceId()));
			return;
		}
		// Ids of zero or below can't be ordered against the maximum, so they need an exact stored
		// match to count as duplicates.
		if(syncMessageInfo.getSyncId()<=0) {
			if(syncMessageDao.existsSyncId(syncMessageInfo.getSyncId())) {
				Analytics.setUserId(context, String.valueOf(uid));
				Analytics.reportEventValue(context, "message_duplicate", String.valueOf(syncMessageInfo.getTraceId()));
				return;
			}
		}
		// The message is stored before dispatch, so a redelivery is caught by the checks above
		// even if a handler later throws.
		syncMessageDao.insertSyncMessage(syncMessageInfo);
		// Each type in this chain is handled only for a user id above zero and returns after its
		// handler. Other types, or any type when uid is zero or below, fall through to the notice
		// chain.
		if (uid > 0) {
			if(syncMessageInfo.getType().equals(DalmeliaConstants.TYPE_CHAT)) {
				new ChatPushHandler(context).handleChatPush(syncMessageInfo);
				return;
			} else if (syncMessageInfo.getType().equals(DalmeliaConstants.TYPE_REPLY)) {
				MessageNotifier notifier = new MessageNotifier(context);
				notifier.dispatch(syncMessageInfo);
				return;
			} else if (syncMessageInfo.getType().equals(DalmeliaConstants.TYPE_UPVOTE)) {
				MessageNotifier notifier = new MessageNotifier(context);
				notifier.dispatch(syncMessageInfo);
				return;
			} else if (syncMessageInfo.getType().equals(DalmeliaConstants.TYPE_TOPIC_VOTE)) {
				MessageNotifier notifier = new MessageNotifier(context);
				notifier.dispatch(syncMessageInfo);
				return;
			} else if (syncMessageInfo.getType().equals(DalmeliaConstants.TYPE_TOPIC_COMMENT)) {
				MessageNotifier notifier = new MessageNotifier(context);
				notifier.dispatch(syncMessageInfo);
				return;
			} else if (syncMessageInfo.getType().equals(DalmeliaConstants.TYPE_TOPIC_COMMENT_VOTE)) {
				MessageNotifier notifier = new MessageNotifier(context);
				notifier.dispatch(syncMessageInfo);
				return;
			} else if (syncMessageInfo.getType().equals(DalmeliaConstants.TYPE_FRIEND_REQUEST) || syncMessageInfo.getType().equals(DalmeliaConstants.TYPE_FRIEND_ACCEPT) || syncMessageInfo.getType().equals(DalmeliaConstants.TYPE_FRIEND_REMOVE)) {
				new FriendPushHandler(context).handleFriendPush(syncMessageInfo);
				return;
			} else if (syncMessageInfo.getType().equals(DalmeliaConstants.TYPE_NOTICE_REPLY) || syncMessageInfo.getType().equals(DalmeliaConstants.TYPE_NOTICE_COMMENT)) {
				new NoticePushHandler(context).handleReplyPush(syncMessageInfo);
				return;
			} else if (syncMessageInfo.getType().equals(DalmeliaConstants.TYPE_SYNC_ACK)) {
				new NoticePushHandler(context).handleSyncAck(syncMessageInfo);
				return;
			}
		}
		if(syncMessageInfo.getType().equals(DalmeliaConstants.TYPE_NOTICE)) {
			// show notice
			new NoticeDispatcher(context).dispatch(syncMessageInfo);
		} else if(syncMessageInfo.getType().equals(DalmeliaConstants.TYPE_NOTICE_RESET)) {
			// show notices, and clear all existing notices
			new NoticeDispatcher(context).dispatch(syncMessageInfo);
			// Runs after the reset notice is dispatched and deletes stored sync messages added
			// before this message's add time.
			syncMessageDao.deleteAddedBefore(syncMessageInfo.getAddTime());
		} else if(syncMessageInfo.getType().equals(DalmeliaConstants.TYPE_NOTICE_ACTIVITY)) {
			// show notice
			new NoticeDispatcher(context).dispatch(syncMessageInfo);
		} else if(syncMessageInfo.getType().equals(DalmeliaConstants.TYPE_NOTICE_SYSTEM)) {
			// just show notices
			new NoticeDispatcher(context).dispatch(syncMessageInfo);
		} else if(syncMessageInfo.getType().equals(DalmeliaConstants.TYPE_TOPIC_DELETE)) {
			// When the content is a JSON object with an integer tid, that id is broadcast with
			// ACTION_TOPIC_DELETED. Parse errors are swallowed, so malformed content has no
			// effect.
			try {
				JSONObject json = new JSONObject(syncMessageInfo.getContent());
				String strTid = "tid";
				if(json.has(strTid)) {
					int delId = json.getInt(strTid);
					Intent intent = new Intent();  
					intent.setAction(DalmeliaConstants.ACTION_TOPIC_DELETED);//action与接收器相同
					intent.putExtra(strTid, delId);
					context.sendBroadcast(intent);
				}
			} catch (Exception e) {
			}
		}
	}
	
	public void onMessageReceived(String messageString) {
		UserApi userApi = new UserApi(context);
		int uid = Integer.valueOf(userApi.getUserNumber());
		Analytics.setUserId(context, String.valueOf(uid));
		// Receipt is reported before parsing, so unparseable payloads are still counted.
		Analytics.reportEvent(context, "message_receive_android");
		SyncMessageInfo syncMessageInfo = parseMessage(messageString);
		if(syncMessageInfo==null) {
			Log.d(TAG, " syncMessageInfo is null");
			return;
		}
		// Delay is the local clock plus the stored offset minus the message time. For example, now
		// 10000 ms, offset 500 and message time 8000 give 2500 ms, reported as 2 seconds; negative
		// results are clamped to 0.
		long delay = System.currentTimeMillis() + TimeAdjustStore.getAdjustTime(context) - syncMessageInfo.getTime();
		if(delay<0) {
			delay=0;
		}
		Analytics.setUserId(context, String.valueOf(uid));
		Analytics.reportEventValue(context, "message_delay", userApi.getUserNumber()+","+String.valueOf(syncMessageInfo.getTraceId())+","+String.valueOf(Math.abs(delay/1000)));
		
		if(userApi.isLogined()) {
			processMessage(syncMessageInfo, true);
		}
	}
	/**
	 * Returns null when the JSON or any required field (syncid, type, message, addtime) fails to
	 * parse. traceid is optional.
	 */
	public SyncMessageInfo parseMessage(String messageString) {
		SyncMessageInfo info = new SyncMessageInfo();
		try {
			JSONObject jsonObject = new JSONObject(messageString);
			info.setSyncId(jsonObject.getLong("syncid"));
			String type = jsonObject.getString("type");
			// The legacy chat type is mapped to the current chat type, so processMessage needs
			// only one chat branch.
			if(type.equals(DalmeliaConstants.TYPE_CHAT_LEGACY)) {
				// compatible old chat message
				info.setType(DalmeliaConstants.TYPE_CHAT);
			} else {
				info.setType(jsonObject.getString("type"));
			}
			info.setContent(jsonObject.getString("message"));
			String strTime = jsonObject.getString("addtime");
			info.setTime(ApiFacade.parseDateTime(strTime));
			// The add time copies the parsed time; processMessage uses it as the cutoff for
			// NOTICE_RESET deletions.
			info.setAddTime(info.getTime());
			if(jsonObject.has("traceid")) {
				info.setTraceId(jsonObject.getLong("traceid"));
			}
		} catch (Exception e) {
			info = null;
			e.printStackTrace();
		}
		return info;
	}
}
