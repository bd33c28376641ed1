/*
 * Holds the values of a session or paged request as plain mutable fields with getters and setters.
 * No method checks one field against another, and only getTimestamp computes anything.
 */
package com.dalmelia.api;

public class SessionState {

	private int status;
	private long timestamp;
	private String token;
	/**
	 * Starts at -1 rather than 0 until setPageIndex is called.
	 */
	private int pageIndex = -1;
	private String userId;
	private int count;
	private String sessionKey;
	private int total;
	private String deviceId;
	private int pageSize;
	private int retryCount;
	private int flags;
	
	public String getToken(){
		return token;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public int getStatus() {
		return status;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserId() {
		return userId;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}
	
	public int getPageIndex() {
		return pageIndex;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	public int getCount() {
		return count;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	public int getTotal() {
		return total;
	}
	public void setRetryCount(int retryCount){
		this.retryCount = retryCount;
	}
	
	public String getSessionKey() {
		return sessionKey;
	}
	public void setFlags(int flags) {
		this.flags = flags;
	}
	
	/** Lazily initialised to the current time in seconds. */
	public long getTimestamp() {
		// Zero means unset. If currentTimeMillis is 12,345,678, the value 12,345 is stored and
		// returned again on later calls. setTimestamp(0) makes the next call stamp the time
		// afresh.
		if (this.timestamp==0){
			this.timestamp =  System.currentTimeMillis()/1000;
		}
		return timestamp;
	}
	public int getPageSize() {
		return pageSize;
	}
	public String getDeviceId() {
		return deviceId;
	}
	
	public int getRetryCount() {
		return retryCount;
	}
	public int getFlags() {
		return flags;
	}
	
	
	
}
