package com.dalmelia.miliao;

/**
 * One row of the secret-chat lists (FriendListAdapter): a recent chat (view type 11) or a friend
 * (14), with the peer, the last message, the unread count and the add-friend state
 * (1 added, 2 not added, 3 adding).
 */
public class ChatMessage {
	public int viewType;
	public long messageId;
	public String userId;
	public String nickname;
	public String iconUrl;
	public String content;
	public String time;
	public int messageCount;
	public int addState;
}
