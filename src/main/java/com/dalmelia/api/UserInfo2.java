package com.dalmelia.api;

/**
 * A user entry parsed by ChatApi.parseUser, holding uid, nickname and icon plus a reference to the
 * ChatApi that created it.
 */
public class UserInfo2 {
	int uid;
	String nickname;
	String icon;
	final ChatApi api;
	
	public UserInfo2(ChatApi api)
	{
		this.api = api;
	}
	
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNickname() {
		return nickname;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getIcon() {
		return icon;
	}
	
	
}
