package com.dalmelia.newreplyinfo;

/**
 * The first argument is the menu's item id, and the second is the position value shown with it.
 */
public abstract interface ReplyActionListener {
	public abstract void onReport(int paramInt1, int paramInt2);

	public abstract void onReply(int paramInt1, int paramInt2);

	public abstract void onDelete(int paramInt1, int paramInt2);

	public abstract void onChat(int paramInt1, int paramInt2);

	public abstract void onFlower(int paramInt1, int paramInt2);
}
