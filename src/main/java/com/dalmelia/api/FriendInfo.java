package com.dalmelia.api;

/**
 * A plain holder for a friend's id, nickname and icon URL as filled by FriendApi.getFriendList.
 * toString prints all three, for example "FriendInfo [userid=5, nickname=a, iconurl=b]".
 */
public class FriendInfo {
	private int userId;
	private String nickname;
	private String iconUrl;
	
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNickname() {
		return nickname;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	
	@Override
	public String toString()
	{
		return "FriendInfo [userid=" + userId + ", nickname=" + nickname + ", iconurl=" + iconUrl + "]";
	}
}
