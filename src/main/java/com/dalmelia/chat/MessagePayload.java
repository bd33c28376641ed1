/*
 * Holds one chat message's JSON fields plus a derived display text.
 */
package com.dalmelia.chat;

public class MessagePayload {

	// 消息json中的字段
	public String content;
	public int type;
	public String thumbUrl;

	// 附加的字段
	public String displayText;
}
