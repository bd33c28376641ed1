/*
 * Forwards a tap on the grid's delete button to the owning fragment's clickCallback, together with
 * the delete Emojicon. Nothing happens when no callback is set.
 */
package com.dalmelia.newreplyedit;

import android.view.View;

import com.dalmelia.emojicon.model.Emojicon;

class EmojiDeleteClickListener implements View.OnClickListener {
	private final Emojicon item;
	final DalmeliaEmojiNewReplyFragment owner;
	
	EmojiDeleteClickListener(DalmeliaEmojiNewReplyFragment o,Emojicon item) {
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
