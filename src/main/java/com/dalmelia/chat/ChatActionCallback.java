package com.dalmelia.chat;

/**
 * Receives the items of the chat screen's menu (ChatMenuPopup); ChatMenuClickListener calls the
 * one matching the clicked row.
 */
interface ChatActionCallback {
	void onAddFriend();

	void onModifyRemark();

	void onDeleteFriend();

	void onUsedTopic();

	void onBlack();

	void onReport();

	void onViewDalmelia();
}
