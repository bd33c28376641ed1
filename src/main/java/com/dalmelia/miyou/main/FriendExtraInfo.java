package com.dalmelia.miyou.main;

public class FriendExtraInfo {
	public String name;
	public String avatarUrl;
	public String description;
	public int flags;
	public String extra;
	public int count;
	public int type;
	public String title;
	public long startTime;
	public long endTime;
	
	public int rowId;
	
	/**
	 * The only constructor, so every instance starts with a rowId.
	 */
	public FriendExtraInfo(int rowId) {
		 this.rowId = rowId;
	}
}
