/*
 * Callback that is handed a new height value through onHeightChanged.
 */
package com.dalmelia.newreplyedit;

public interface EmojiHeightListener {
	void onHeightChanged(int height);
}
