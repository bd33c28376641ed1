package com.dalmelia;

/**
 * The broadcast actions the main tabs listen to, under the names MainActivityTab registers them;
 * each is the DalmeliaConstants action its receiver (MainTabReceiver) handles.
 */
public class AppConstants {

	public static final String replyBroadcastAction = DalmeliaConstants.ACTION_MIYOU_NEW;
	public static final String messageBroadcastAction = DalmeliaConstants.ACTION_UNREAD_UPDATE;
	public static final String chatStatusAction = DalmeliaConstants.ACTION_SHOW_NEW_CHAT;
	public static final String barrageMessageAction = DalmeliaConstants.ACTION_OPEN_TOPIC;
	public static final String uploadDoneAction = DalmeliaConstants.ACTION_REFRESH;
	public static final String uploadFailAction = DalmeliaConstants.ACTION_RELOAD;
}
