/*
 * Plain data holder for one reply's author, content and counters, filled through setters with no
 * checks; unset ints read 0 and unset strings read null.
 */
package com.dalmelia.api;

public class ReplyInfo {
	private int id;
	private String avatar;
	private String userName;
	private int type;
	private int likeCount;
	private int replyCount;
	private String content;

	public String getUserName() {
		return userName;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getContent() {
		return content;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setContent(String content) {
		this.content = content;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getType() {
		return type;
	}
	
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	
	public int getId() {
		return id;
	}
	public int getLikeCount() {
		return likeCount;
	}

	public int getReplyCount() {
		return replyCount;
	}

}
