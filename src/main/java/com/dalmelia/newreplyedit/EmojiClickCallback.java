/*
 * Receives the tapped view and its Emojicon from the emoji grid, including the delete entry.
 */
package com.dalmelia.newreplyedit;

import android.view.View;

import com.dalmelia.emojicon.model.Emojicon;

public interface EmojiClickCallback {
	void onEmojiconClicked(View v,Emojicon emojicon);
}
