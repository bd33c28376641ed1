/*
 * Forwards the same way as the other emoji click handler: each click hands the view and the bound
 * Emojicon to the fragment's listener when it is non-null.
 */
package com.dalmelia.emojicon;

import android.view.View;

import com.dalmelia.emojicon.model.Emojicon;

class EmojiItemClickListenerAlt implements View.OnClickListener {

	private final Emojicon emoji;

	final DalmeliaEmojiFragment fragment;

	EmojiItemClickListenerAlt(DalmeliaEmojiFragment fragment, Emojicon eo) {
		this.fragment = fragment;
		emoji = eo;
	}

	@Override
	public void onClick(View v) {
		if(fragment.listener!=null) {
			fragment.listener.onItemClick(v, emoji);
		}
	}
}
