/*
 * Mutable holder bundling a SessionState, a ReplyInfo (both null until set) and an int count.
 */
package com.dalmelia.api;

public class ResultHolder {
	public SessionState first = null;
	public ReplyInfo second = null;
	public int count;
}
