/*
 * Plain mutable holder of one friend's fields. FriendDao.saveFriendInfo reads its uid, iconUrl and
 * nickName.
 */
package com.dalmelia.miyou.main;

public class FriendInfo {
	public String iconUrl;
	public String nickName;
	public String source;
	public String note;
	public int uid;
	public int status;
	public int rowId;
	public int sex;
	public long modifyTime;
	public String remark;
	
	public FriendInfo() {
	}
	
	public FriendInfo(int rowId) {
		this.rowId = rowId;
	}
}
