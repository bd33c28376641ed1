/*
 * One list row: its display type plus, for user rows, the avatar, nickname and id.
 */
package com.dalmelia.blacklist;

public class BlacklistItem {
	public int type;
	
	public String avatarUrl;
	public String nickname;
    public int userId;
	
	public BlacklistItem(int type) {
		this.type  =type;
	}
	
	public BlacklistItem(){
	}
	
	public void setType(int type) {
		this.type = type;
	}
}
