/*
 * Forwards a tap on an ordinary emoji cell to the owning fragment's clickCallback, together with
 * that cell's Emojicon. Nothing happens when no callback is set.
 */
package com.dalmelia.newreplyedit;

import android.view.View;

import com.dalmelia.emojicon.model.Emojicon;

class EmojiItemClickListener implements View.OnClickListener {
	private final Emojicon item;
	final DalmeliaEmojiNewReplyFragment owner;
	
	EmojiItemClickListener(DalmeliaEmojiNewReplyFragment o,Emojicon item) {
		this.owner = o;
		this.item = item;
	}
	@Override
	public void onClick(View arg0) {
		if(owner.clickCallback != null) {
			owner.clickCallback.onEmojiconClicked(arg0, item);
		}
	}
	
}
