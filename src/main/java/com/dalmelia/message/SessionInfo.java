/*
 * Plain data holder for one conversation entry: a type code, a display name, an avatar, an unread
 * count and the last message text, behind unchecked getters and setters.
 */
package com.dalmelia.message;

public class SessionInfo {
	/**
	 * An int code whose values are not defined in this class.
	 */
	private int sessionType; 
	private String sessionName; 
	private String avatar;
	private int unreadCount;  
	private String lastMessage;
	public int getSessionType() {
		return sessionType;
	}
	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}
	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}
	public String getSessionName() {
		return sessionName;
	}
	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}
	public String getLastMessage() {
		return lastMessage;
	}
	public int getUnreadCount() {
		return unreadCount;
	}
}
