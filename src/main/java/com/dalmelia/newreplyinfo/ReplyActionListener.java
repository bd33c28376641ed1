/*
 * Declares five reply actions, each called with two ints; the reply menu passes the reply's id and
 * its stored position.
 */
package com.dalmelia.newreplyinfo;

public abstract interface ReplyActionListener {
	public abstract void onReport(int pid, int topicId);

	public abstract void onReply(int pid, int topicId);

	public abstract void onDelete(int pid, int topicId);

	public abstract void onChat(int pid, int topicId);

	public abstract void onFlower(int pid, int topicId);
}
