package com.dalmelia.chat;

/**
 * An action on one message row, posted by the row listeners of ChatAdapter through its dispatcher
 * to ChatActivity, which acts on it by type.
 */
public class ChatEvent {
	public static final int ACTION_RESEND = 1;
	public static final int ACTION_SEND_IMAGE = 2;
	public static final int ACTION_SEND_VOICE = 3;
	public static final int ACTION_PLAY_VOICE = 4;
	public static final int ACTION_VIEW_BIG_IMAGE = 5;
	public static final int ACTION_LONG_PRESS = 6;
	public static final int ACTION_SHOW_MENU_DEL = 7;
	public static final int ACTION_SHOW_MENU_DEL_SAVE = 8;
	public static final int TYPE_UPDATE = 9;

	public int type;
	public long messageId;
}
