/*
 * Plain data record for one stored message, filled by setters and read by getters with no
 * validation. BlacklistActivity fills it with the destination user id as its type, a count of 1
 * and serialised payload text as its content before inserting it.
 */
package com.dalmelia.message;

public class MessageRecord {
	/**
	 * Zero until set; the blacklist page does not set it before inserting.
	 */
	private long messageId; 
	private int type; 
	private int readFlag; 
	private int count ;
	private int status;
    private String content;
	private long addTime;
	private long modTime;
	

	public long getMessageId() {
		return messageId;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getType() {
		return type;
	}
	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}
	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}
	public int getReadFlag() {
		return readFlag;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setModTime(long modTime) {
		this.modTime = modTime;
	}
	public int getCount() {
		return count;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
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
	
	
  	
}
