package com.dalmelia.miyou.main;

public class FriendExtraInfo {
	public String avatarUrl;
	public String nickname;
	public String description;
	public int flags;
	public String extra;
	public int userId;
	public int unreadCount;
	public String content;
	public long startTime;
	public long noticeId;
	
	public int rowType;
	
	/**
	 * The only constructor, so every instance starts with a rowType.
	 */
	public FriendExtraInfo(int rowType) {
		 this.rowType = rowType;
	}
}
