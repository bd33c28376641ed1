/*
 * Serializable holder pairing an int count with String content.
 */
package com.dalmelia.chat;

import java.io.Serializable;

public class ChatPayload implements Serializable {
	public int count;
	public String content;
}
