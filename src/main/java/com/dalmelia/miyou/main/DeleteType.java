/*
 * Selects which OnDeleteListener callback DeleteChatPopup's delete tap invokes.
 */
package com.dalmelia.miyou.main;

public enum DeleteType {
	TYPE_DELETE_CHAT, TYPE_DELETE_UNVERIFY_MIYOU
}
