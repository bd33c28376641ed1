/*
 * Turns each reply-menu callback into a Message for the adapter's handler. arg1 holds the reply
 * id, arg2 holds the second id, and each action gets its own what code from 0x49C to 0x4A0.
 */
package com.dalmelia.newreplyinfo;

import android.os.Message;

class ReplyActionForwarder implements ReplyActionListener {
	final ReplyInfoAdapter owner;

	ReplyActionForwarder(ReplyInfoAdapter owner) {
		this.owner = owner;
	}

	public void onReport(int pid, int topicId) {
		Message msg = new Message();
		msg.arg1 = pid;
		msg.arg2 = topicId;
		msg.what = 0x49D;
		owner.handler.sendMessage(msg);
	}

	public void onReply(int pid, int topicId) {
		Message msg = new Message();
		msg.arg1 = pid;
		msg.arg2 = topicId;
		msg.what = 0x49C;
		owner.handler.sendMessage(msg);
	}

	public void onDelete(int pid, int topicId) {
		Message msg = new Message();
		msg.arg1 = pid;
		msg.arg2 = topicId;
		msg.what = 0x49E;
		owner.handler.sendMessage(msg);
	}

	public void onChat(int pid, int topicId) {
		Message msg = new Message();
		msg.arg1 = pid;
		msg.arg2 = topicId;
		msg.what = 0x49F;
		owner.handler.sendMessage(msg);
	}

	public void onFlower(int pid, int topicId) {
		Message msg = new Message();
		msg.arg1 = pid;
		// The flower action ignores its topicId argument and puts the adapter's current item id in
		// arg2 instead.
		msg.arg2 = owner.currentItem.itemId;
		msg.what = 0x4A0;
		owner.handler.sendMessage(msg);
	}
}
