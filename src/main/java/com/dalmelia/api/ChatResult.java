package com.dalmelia.api;

/**
 * Holds the trace id of a sent chat message; it stays 0 when the reply has no traceid.
 */
public class ChatResult {

	final ChatApi api;
	private int traceId;
	
	public ChatResult(ChatApi api) {
		this.api = api;
		this.traceId = 0;
	}
	
	public int getTraceId() {
		return traceId;
	}
	
	public void setTraceId(int traceId) {
		this.traceId = traceId;
	}
}
