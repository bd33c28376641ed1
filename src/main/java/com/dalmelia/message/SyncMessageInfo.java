/*
 * Plain data holder for one sync entry, with unchecked accessors and a toString that prints all
 * six fields on one line.
 */
package com.dalmelia.message;

public class SyncMessageInfo {
	/**
	 * A long, as is traceId; both read zero until set.
	 */
	private long syncId;
	private String type;
	private String content;
	/**
	 * Stored separately from addTime; neither value is derived from the other here.
	 */
	private long time;
	private long addTime;
	private long traceId;
	public long getSyncId() {
		return syncId;
	}
	public void setSyncId(long syncId) {
		this.syncId = syncId;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}
	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public long getAddTime() {
		return addTime;
	}
	public void setTraceId(long traceId) {
		this.traceId = traceId;
	}
	public long getTime() {
		return time;
	}
	public long getTraceId() {
		return traceId;
	}
	@Override
	public String toString() {
		return "SyncMessageInfo [syncid=" + syncId + ", type=" + type
				+ ", content=" + content + ", time=" + time + ", addtime="
				+ addTime + ", traceid=" + traceId + "]";
	}
}
