package com.dalmelia.miyou.main;

/**
 * Callbacks that DeleteClickListener chooses between by DeleteType, each given the list position
 * and item id.
 */
public interface OnDeleteListener {
	public void onChatDelete(int position, int uid);
	public void onUnverifyDelete(int position, int uid);
}
