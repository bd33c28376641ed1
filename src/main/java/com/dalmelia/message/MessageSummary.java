/*
 * Plain data holder summarising one message source: its id, display text, remarks and two int
 * codes. Accessors are unchecked, and unset fields read as null or zero.
 */
package com.dalmelia.message;

public class MessageSummary {
	/**
	 * A long id, zero until set.
	 */
	private long sourceId;
	private String nickname;
	private String avatar;
	private String extra;
	private String description;
	private String remark;
	/**
	 * Int codes whose values this class leaves to callers; both start at zero.
	 */
	private int state;
	private int kind;
	
	public int getKind() {
		return kind;
	}
	public void setKind(int kind) {
		this.kind = kind;
	}
	public void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public long getSourceId() {
		return sourceId;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public int getState() {
		return state;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getNickname() {
		return nickname;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getRemark() {
		return remark;
	}
	public String getExtra() {
		return extra;
	}
	public String getDescription() {
		return description;
	}
}
