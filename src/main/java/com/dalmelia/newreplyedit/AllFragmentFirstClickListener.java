/*
 * Click listener that stores the DalmeliaEmojiAllFragmentNewReply passed to its constructor in
 * owner, for use when a view is clicked.
 */
package com.dalmelia.newreplyedit;

import android.view.View;

class AllFragmentFirstClickListener implements View.OnClickListener {
	final DalmeliaEmojiAllFragmentNewReply owner;
	
	AllFragmentFirstClickListener(DalmeliaEmojiAllFragmentNewReply o) {
		this.owner = o;
	}

	@Override
	public void onClick(View arg0) {
	}
}
