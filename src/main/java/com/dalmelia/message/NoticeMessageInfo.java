/*
 * Plain data holder for one notice, with unchecked getters and setters and a toString that prints
 * every field on one line. Unset strings read as null and numbers as zero.
 */
package com.dalmelia.message;

public class NoticeMessageInfo {
	private long noticeId;
	/**
	 * An int, while noticeId is a long, so this field holds only ids within the int range.
	 */
	private int relateId;
	private int readFlag;
	private int count;
	/**
	 * A String here, unlike the int type codes on the other message records.
	 */
	private String type;
	private String icon;
	private String photo;
	private String title;
	private String content;
	private long addTime;
	private long modTime;
	private int floor;
	
	public int getFloor() {
		return floor;
	}
	public void setFloor(int floor) {
		this.floor = floor;
	}
	public void setNoticeId(long noticeId) {
		this.noticeId = noticeId;
	}
	public void setType(String type) {
		this.type = type;
	}
	public long getNoticeId() {
		return noticeId;
	}
	public void setRelateId(int relateId) {
		this.relateId = relateId;
	}
	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public int getRelateId() {
		return relateId;
	}
	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}
	public void setModTime(long modTime) {
		this.modTime = modTime;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getReadFlag() {
		return readFlag;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getCount() {
		return count;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getType() {
		return type;
	}
	public String getIcon() {
		return icon;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public long getAddTime() {
		return addTime;
	}
	public long getModTime() {
		return modTime;
	}
	public String getPhoto() {
		return photo;
	}
	@Override
	public String toString() {
		// Prints all twelve fields in declaration order; null strings appear as the text null,
		// e.g. title=null.
		return "NoticeMessageInfo [noticeid=" + noticeId + ", relateid="
				+ relateId + ", readflag=" + readFlag + ", count=" + count
				+ ", type=" + type + ", icon=" + icon + ", photo=" + photo
				+ ", title=" + title + ", content=" + content + ", addtime="
				+ addTime + ", modtime=" + modTime + ", floor=" + floor + "]";
	}
	
	
}
