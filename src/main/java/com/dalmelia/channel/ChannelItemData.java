/*
 * Mutable data record for one channel list entry: a type code plus content text, photo URL,
 * nickname, font, a time in milliseconds, praise and comment counts, a user id and a topic id.
 * Only the type is set at construction. Every other field keeps its Java default (null or 0) until
 * its setter is called, and each getter returns the stored field unchanged.
 */
package com.dalmelia.channel;

public class ChannelItemData {
	private int type;
	private String content;
	private String photoUrl;
	private String nickname;
	private long timeMillis;
	private int praiseCount;
	private int commentCount;
	private String font;
	private int userId;
	private int topicId;

	/**
	 * Takes only the type code; the remaining fields are filled through the setters afterward.
	 */
	public ChannelItemData(int type) {
		super();
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setPhotoUrl(String photo) {
		this.photoUrl = photo;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public String getFont() {
		return font;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public long getTimeMillis() {
		return timeMillis;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getUserId() {
		return userId;
	}

	public int getTopicId() {
		return topicId;
	}

	/**
	 * Debug text. The prefix reads ItemDataChannel and the counts appear under the labels parise
	 * and comment, which matters when searching logs for them.
	 */
	@Override
	public String toString() {
		return "ItemDataChannel [type=" + type + ", content=" + content
				+ ", photoUrl=" + photoUrl + ", nickname=" + nickname
				+ ", font=" + font + ", timeMillis=" + timeMillis
				+ ", parise=" + praiseCount + ", comment=" + commentCount + ", userId="
				+ userId + ", topicId=" + topicId + "]";
	}

	
}
